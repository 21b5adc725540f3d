/*
 * Request bean asking for a bind code, carrying account, password and an int SMS type, each set by
 * its own setter; no getters are declared here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Asks for a code to bind the handset.
 */
public class GetSmsBind extends BaseInfo {
    private String account;
    private String password;
    private int smsType;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
