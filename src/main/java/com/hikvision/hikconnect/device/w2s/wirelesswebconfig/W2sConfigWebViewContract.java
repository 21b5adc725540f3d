/*
 * Pairs the web-config view, which supplies the base URL, takes both outcomes and reports
 * finishing, with its presenter.
 */
package com.hikvision.hikconnect.device.w2s.wirelesswebconfig;

import unnamed.BaseContract;

public class W2sConfigWebViewContract {
    interface View2 extends BaseContract.View2 {
        String getUrl();
        void onConfigSuccess();
        void onConfigFailed();
        boolean isHostFinishing();
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
