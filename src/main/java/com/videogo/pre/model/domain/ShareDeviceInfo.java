package com.videogo.pre.model.domain;

/**
 * A device shared to the account, with what a local connection to it needs: its domain name,
 * public address and ports.
 */
public class ShareDeviceInfo {
    private String subSerial;
    private String domain;
    private String natIp;
    private int upnpMappingMode;
    private int hiddnsCmdPort;
    private int mappingHiddnsCmdPort;

    public String getSubSerial() {
        return subSerial;
    }

    public String getDomain() {
        return domain;
    }

    public String getNatIp() {
        return natIp;
    }

    public int getUpnpMappingMode() {
        return upnpMappingMode;
    }

    public int getHiddnsCmdPort() {
        return hiddnsCmdPort;
    }

    public int getMappingHiddnsCmdPort() {
        return mappingHiddnsCmdPort;
    }
}
