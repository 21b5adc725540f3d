package com.videogo.pre.model.account.terminalbind;

/**
 * Contact a terminal verification code goes to: its type (phone or email) and the contact, partly
 * masked.
 */
public class TerminalBindUserInfo {
    private String type;
    private String fuzzyContact;

    public String getType() {
        return type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }
}
