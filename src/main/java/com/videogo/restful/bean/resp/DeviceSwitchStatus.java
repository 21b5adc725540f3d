package com.videogo.restful.bean.resp;

/**
 * A switch of a device: its type and status (1 on, 0 off).
 */
public class DeviceSwitchStatus {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
