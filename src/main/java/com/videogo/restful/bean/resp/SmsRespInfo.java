package com.videogo.restful.bean.resp;

/**
 * Where a verification code went: the contact type (phone or email) and the contact, partly
 * masked.
 */
public class SmsRespInfo {
    private String type;
    private String fuzzyContact;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }
}
