package com.videogo.pre.model.device;

import java.util.List;

/**
 * The P2P servers of one device.
 */
public class P2PInfo {
    private String deviceSerial;
    private List<P2PServerInfo> serverInfos;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setServerInfos(List<P2PServerInfo> serverInfos) {
        this.serverInfos = serverInfos;
    }
}
