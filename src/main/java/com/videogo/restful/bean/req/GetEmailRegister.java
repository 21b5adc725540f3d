/*
 * Request bean for an e-mail registration code: it carries the e-mail address together with two
 * code strings, and each of the three is stored by a setter without checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Asks for an e-mail code to register.
 */
public class GetEmailRegister extends BaseInfo {
    private String email;
    private String identyCode;
    private String imageCode;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdentyCode(String identyCode) {
        this.identyCode = identyCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
