/*
 * Pairs the post-retrieval welcome screen with its presenter: View2 adds the bind-error,
 * need-login and login-success callbacks that RetrieveSuccessWelcomeActivityPresenter makes.
 */
package com.hikvision.hikconnect.pre.password;

import unnamed.BaseContract;

public class RetrieveSuccessWelcomeActivityContract {
    interface Presenter extends BaseContract.Presenter {
    }

    interface View2 extends BaseContract.View2 {
        void showBindError(int i);

        void onNeedLogin();

        void onLoginSuccess();
    }
}
