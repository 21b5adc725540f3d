package com.videogo.restful.bean.resp;

import java.util.List;

/**
 * Upgrade packages of the devices and the FTP server holding them.
 */
public class UpgradeData {
    private FtpInfo ftpinfo;
    private List<VersionItem> versionItems;

    public FtpInfo getFtpinfo() {
        return ftpinfo;
    }

    public List<VersionItem> getVersionItems() {
        return versionItems;
    }
}
