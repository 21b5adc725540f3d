/*
 * Describes one upgrade package for a device model: the target version, a download URL with its
 * MD5, and an interim URL with its own MD5. All are read-only through getters.
 */
package com.videogo.restful.bean.resp;

/**
 * An upgrade package for one device model.
 */
public class VersionItem {
    private String model;
    private String version;
    private String url;
    /**
     * Stored as given; no checksum is computed or compared here.
     */
    private String md5;
    private String interimUrl;
    private String interimMd5;

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getInterimUrl() {
        return interimUrl;
    }

    public String getInterimMd5() {
        return interimMd5;
    }
}
