package com.elvoro.iVMS.ui.control.devices.config.entity;

import java.util.List;
import java.util.Map;

/** What the device configuration web app is given at start: look, device login, channels and capabilities. */
public class AppInfo {
    private String language;
    private String skin;
    private String hostName;
    private int devicePort;
    private String userName;
    private String password;
    private int analogChannelNum;
    private int analogAlarmInputNum;
    private List<WebAppChannel> channelList;
    private Map<String, Boolean> capabilities;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAnalogChannelNum() {
        return analogChannelNum;
    }

    public void setAnalogChannelNum(int analogChannelNum) {
        this.analogChannelNum = analogChannelNum;
    }

    public int getAnalogAlarmInputNum() {
        return analogAlarmInputNum;
    }

    public void setAnalogAlarmInputNum(int analogAlarmInputNum) {
        this.analogAlarmInputNum = analogAlarmInputNum;
    }

    public List<WebAppChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<WebAppChannel> channelList) {
        this.channelList = channelList;
    }

    public Map<String, Boolean> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(Map<String, Boolean> capabilities) {
        this.capabilities = capabilities;
    }
}
