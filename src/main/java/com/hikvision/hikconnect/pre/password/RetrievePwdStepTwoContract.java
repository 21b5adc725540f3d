/*
 * Pairs the code-verification screen with its presenter: View2 lists the callbacks
 * RetrievePwdStepTwoPresenter makes on RetrievePwdStepTwo, and Presenter adds nothing to its base.
 */
package com.hikvision.hikconnect.pre.password;

import unnamed.BaseContract;

public class RetrievePwdStepTwoContract {
    interface View2 extends BaseContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void showVerifyError(int i);

        void navigateToStepThree();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
