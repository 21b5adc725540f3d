package com.elvoro.iVMS.ui.control.devices.config.entity;

/** A channel as the device configuration web app lists it. */
public class WebAppChannel {
    private int channelNo;
    private String name;
    private boolean enable;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
