package com.videogo.restful.bean.resp;

/**
 * The latest app version the server offers.
 */
public class RemoteVersion {
    private int updateType;
    private String latestVersionName;
    private String apkUrl;
    private long apkSize;
    private String changLog;

    public int getUpdateType() {
        return updateType;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getChangLog() {
        return changLog;
    }
}
