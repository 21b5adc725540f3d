/*
 * Declares the step-one view callbacks the presenter drives (waiting dialog show and dismiss,
 * error reporting, navigation) plus an empty presenter contract.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import unnamed.BaseContract;

public class RegisterEmailOneStepContract {
    interface View2 extends BaseContract.View2 {

        void showWaitingDialog();

        void dismissWaitingDialog();

        void showRegisterError(int errorCode);

        void navigateToNextStep();
    }

    interface Presenter extends BaseContract.Presenter {

    }
}
