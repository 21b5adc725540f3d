/*
 * Request bean naming one detector by the serial of its parent device and its own peripheral
 * serial; both are filled through setters, and no getters are declared here.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A detector (peripheral) of a device.
 */
public class BaseDetectorInfo extends BaseInfo {
    private String deviceSerial;
    private String peripheralSerial;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setPeripheralSerial(String peripheralSerial) {
        this.peripheralSerial = peripheralSerial;
    }
}
