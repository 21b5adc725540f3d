/*
 * Pairs the presenter and view interfaces for the phone number step; RegisterPhoneOneStep
 * implements View2 and RequestCodeSubscriber calls it.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import unnamed.BaseContract;

public class RegisterPhoneOneStepContract {

    interface Presenter extends BaseContract.Presenter { }

    interface View2 extends BaseContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void showError(int errorCode);
        void navigateToNextStep();
    }

}
