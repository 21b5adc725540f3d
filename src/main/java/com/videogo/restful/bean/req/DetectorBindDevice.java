/*
 * Request bean linking a detector, named by device serial and peripheral serial, to a camera named
 * by its own serial.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Binds (operation 1) or unbinds (2) a detector and a camera.
 */
public class DetectorBindDevice extends BaseInfo {
    private String deviceSerial;
    private String peripheralSerial;
    private String ipcSerial;
    /**
     * setOperation stores any int as given; nothing here checks it against the two values named in
     * the class comment.
     */
    private int operation;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setPeripheralSerial(String peripheralSerial) {
        this.peripheralSerial = peripheralSerial;
    }

    public void setIpcSerial(String ipcSerial) {
        this.ipcSerial = ipcSerial;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
