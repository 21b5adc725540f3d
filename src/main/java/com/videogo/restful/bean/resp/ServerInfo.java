package com.videogo.restful.bean.resp;

/**
 * Servers the client reports to.
 */
public class ServerInfo {
    private String dcLogAddr;
    private int dcLogPort;

    public String getDcLogAddr() {
        return dcLogAddr;
    }

    public int getDcLogPort() {
        return dcLogPort;
    }
}
