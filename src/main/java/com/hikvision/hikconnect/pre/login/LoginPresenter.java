/*
 * Connects the login screen to an ILoginBiz from BizFactory. saveLoginData forwards to its
 * saveData. LoginActivity uses the package-private view and loginBiz fields directly to start
 * login and show results.
 */
package com.hikvision.hikconnect.pre.login;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;

import unnamed.LoginContract;

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    LoginContract.View view;
    ILoginBiz loginBiz;
    public LoginPresenter(LoginContract.View view){
        loginBiz = BizFactory.create(ILoginBiz.class);
        this.view = view;
    }

    public final void saveLoginData(String userName, String passWord, String rOnumber, String clientType) {
        loginBiz.saveData(userName,passWord,rOnumber,clientType);
    }


}
