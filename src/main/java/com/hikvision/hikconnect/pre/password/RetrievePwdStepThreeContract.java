/*
 * Declares the callbacks that RetrievePwdStepThreePresenter calls on the final reset screen,
 * together with an empty presenter contract.
 */
package com.hikvision.hikconnect.pre.password;

import unnamed.BaseContract;

public class RetrievePwdStepThreeContract {
    interface View2 extends BaseContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void handleError(int errorCode);

        void goToSuccess();
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
