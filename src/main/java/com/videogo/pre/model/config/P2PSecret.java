package com.videogo.pre.model.config;

/**
 * The P2P secret the server hands out: the key data as a bracketed list of numbers, its salt index and version, and when it expires (seconds, 0 never).
 */
public class P2PSecret {
    private String data;
    private int saltIndex;
    private int version;
    private long expireTime;

    public String getData() {
        return data;
    }

    public int getSaltIndex() {
        return saltIndex;
    }

    public int getVersion() {
        return version;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
