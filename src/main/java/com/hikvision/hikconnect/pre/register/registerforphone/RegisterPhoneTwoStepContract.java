/*
 * Callbacks the step-two presenter can call on its view: waiting dialog, verify and get-code
 * failures, countdown restart and navigation; Presenter declares no methods of its own.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import unnamed.BaseContract;

public class RegisterPhoneTwoStepContract {

    interface View2 extends BaseContract.View2 {

        void dismissWaitingDialog();

        void handleVerifyFail(int errorCode);

        void navigateToThreeStep();

        void handleGetCodeFail(int errorCode);

        void restartCountdown();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
