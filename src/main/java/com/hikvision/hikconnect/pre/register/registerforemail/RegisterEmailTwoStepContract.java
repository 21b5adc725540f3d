/*
 * Pairs the presenter and view interfaces for the email code step; the activity implements View2
 * and the presenter's subscriber calls it.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import unnamed.BaseContract;

public class RegisterEmailTwoStepContract {

    interface Presenter extends BaseContract.Presenter { }

    interface View2 extends BaseContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void showError(int errorCode);
        void navigateToNextStep();
    }

}
