package com.videogo.pre.model.device;

/**
 * A P2P server of a device: its address and port.
 */
public class P2PServerInfo {
    private String ip;
    private int port;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
