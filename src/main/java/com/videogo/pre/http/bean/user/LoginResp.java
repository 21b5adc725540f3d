package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.user.LoginInfo;

/**
 * Body of the login request.
 */
public class LoginResp extends BaseResp {
    public LoginInfo loginInfo;
    public String userId;
}
