/*
 * Declares the step-three view callbacks the presenter drives (waiting dialog, error reporting,
 * welcome navigation) plus an empty presenter contract.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import unnamed.BaseContract;

public class RegisterEmailThreeStepContract{

    interface View2 extends BaseContract.View2 {

        void showWaitingDialog();

        void dismissWaitingDialog();

        void showRegisterError(int errorCode);

        void navigateToWelcome();
    }

    interface Presenter extends BaseContract.Presenter {

    }

}
