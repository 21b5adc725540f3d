/*
 * Read-only FTP location of upgrade packages: host domain, port, login name, password and path,
 * each read by a getter. No setter exists, so nothing in the class changes them.
 */
package com.videogo.restful.bean.resp;

/**
 * The FTP server an upgrade package is fetched from.
 */
public class FtpInfo {
    private String domain;
    /**
     * An int, so it stays 0 when no value is put in.
     */
    private int port;
    private String userName;
    private String password;
    private String path;

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getPath() {
        return path;
    }
}
