/*
 * Request bean gathering login inputs: account and password, an OAuth string, a feature code, an
 * SM code, a CU name and an image code. Every field can only be written from outside, through its
 * setter, and any field left unset stays null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Login of the REST client.
 */
public class LoginInfo extends BaseInfo {
    private String account;
    private String password;
    private String oAuth;
    private String featureCode;
    private String smCode;
    private String cuName;
    private String imageCode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public void setSmCode(String smCode) {
        this.smCode = smCode;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
