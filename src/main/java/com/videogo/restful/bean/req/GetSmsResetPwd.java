/*
 * Request bean asking for a password-reset code: it carries the account and two code strings,
 * stored by three setters without checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Asks for a code to reset the password.
 */
public class GetSmsResetPwd extends BaseInfo {
    private String account;
    private String identyCode;
    private String imageCode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIdentyCode(String identyCode) {
        this.identyCode = identyCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
