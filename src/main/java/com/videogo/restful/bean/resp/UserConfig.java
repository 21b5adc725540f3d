/*
 * Two account switches held as ints and read through getters only. No setter exists, and each
 * reads 0 unless filled.
 */
package com.videogo.restful.bean.resp;

/**
 * Switches of the account.
 */
public class UserConfig {
    private int reverseDirectEnable;
    private int yibingProxyEnable;

    public int getReverseDirectEnable() {
        return reverseDirectEnable;
    }

    public int getYibingProxyEnable() {
        return yibingProxyEnable;
    }
}
