/*
 * Read-only addresses and ports of two servers, a dcLog endpoint and a CAS endpoint. There are
 * only getters, and each port reads 0 until filled.
 */
package com.videogo.restful.bean.resp;

/**
 * Servers the client reports to.
 */
public class ServerInfo {
    private String dcLogAddr;
    private int dcLogPort;
    private String casIp;
    private int casPort;

    public String getDcLogAddr() {
        return dcLogAddr;
    }

    public int getDcLogPort() {
        return dcLogPort;
    }

    public String getCasIp() {
        return casIp;
    }

    public int getCasPort() {
        return casPort;
    }
}
