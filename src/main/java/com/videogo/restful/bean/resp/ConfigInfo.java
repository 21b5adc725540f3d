package com.videogo.restful.bean.resp;

/**
 * A configuration entry for one client type.
 */
public class ConfigInfo {
    private int clientType;

    public int getClientType() {
        return clientType;
    }
}
