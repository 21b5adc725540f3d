/*
 * Groups the callbacks the step-three presenter calls on its view, a failure code or success, with
 * an empty presenter interface.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import unnamed.BaseContract;

public class RegisterPhoneThreeStepContract {

    interface View2 extends BaseContract.View2 {
        void handleRegisterFail(int errorCode);

        void openWelcomeActivity();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
