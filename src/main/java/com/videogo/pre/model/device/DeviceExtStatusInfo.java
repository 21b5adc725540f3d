package com.videogo.pre.model.device;

/**
 * Extra status of a battery device: batteryWorkStatus is JSON text such as {"KeepAlive":1}.
 */
public class DeviceExtStatusInfo {
    public String batteryWorkStatus;
}
