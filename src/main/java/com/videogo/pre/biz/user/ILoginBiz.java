/*
 * Declares login, account binding and local storage of the logged-in credentials. In LoginBiz the
 * boolean login argument turns on a time limit for the request.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.user.LoginInfo;

import rx.Observable;

public interface ILoginBiz {
    /**
     * 账户登录
     */
    Observable<LoginInfo> login(String userName, String password, String verifyCode, boolean tourist);

    /**
     * 账号绑定
     */
    Observable<BaseResp> bind(String old, String userName, String password, String phoneLoginVercode, String msgRandomCode);

    /**
     * 登录状态全局数据保存
     */
    void saveData(String userName, String password, String oauthToken, String areaId);
}
