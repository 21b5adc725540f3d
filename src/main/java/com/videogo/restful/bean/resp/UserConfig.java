package com.videogo.restful.bean.resp;

/**
 * Switches of the account.
 */
public class UserConfig {
    private int reverseDirectEnable;

    public int getReverseDirectEnable() {
        return reverseDirectEnable;
    }
}
