package com.elvoro.iVMS.ui.control.devices.config.entity;

/**
 * One channel as the configuration web app lists it: its number, name and whether it is enabled.
 */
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
