/*
 * Declares the callbacks that RetrievePwdStepOnePresenter calls on the first reset screen,
 * together with an empty presenter contract.
 */
package com.hikvision.hikconnect.pre.password;

import unnamed.BaseContract;

public class RetrievePwdStepOneContract {
    interface View2 extends BaseContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void handleError(int err);

        void goToNextStep();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
