/*
 * Mutable bean pairing an account's user name and password with a third-party sign-in: the
 * provider string, the id there and its access token. Each of the five fields has a plain getter
 * and setter, and none is checked or derived from another.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Binds a third-party sign-in to an account.
 */
public class OAuthBind extends BaseInfo {
    private String userName;
    /**
     * Held as plain text in the bean and returned unchanged by getPassword.
     */
    private String password;
    private String oAuth;
    private String oAuthId;
    /**
     * Stored as given; the class does not relate it to oAuthId or oAuth.
     */
    private String oAuthAccToken;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOAuth() {
        return oAuth;
    }

    public void setOAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public String getOAuthId() {
        return oAuthId;
    }

    public void setOAuthId(String oAuthId) {
        this.oAuthId = oAuthId;
    }

    public String getOAuthAccToken() {
        return oAuthAccToken;
    }

    public void setOAuthAccToken(String oAuthAccToken) {
        this.oAuthAccToken = oAuthAccToken;
    }
}
