/*
 * Plain holder for what the configuration web app is given. Each field has a getter and setter
 * with no checks or defaults. Strings and collections stay null, and numbers 0, until the caller
 * sets them.
 */
package com.elvoro.iVMS.ui.control.devices.config.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the configuration web app is given about the device: page language and skin colour, how to
 * reach and log in to the device, its analog channel and alarm input counts, its channels and the
 * detection capabilities the page may offer.
 */
public class AppInfo {

    private String language;

    private String skin;

    /**
     * Together with devicePort, userName and password, this is how the page reaches and logs in to
     * the device; nothing here validates them.
     */
    private String hostName;

    private int devicePort;

    private String userName;

    private String password;

    /**
     * Counts as the caller sets them; they are not compared with channelList.
     */
    private int analogChannelNum;

    private int analogAlarmInputNum;

    private ArrayList<WebAppChannel> channelList;

    private HashMap<String, Boolean> capabilities;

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

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public ArrayList<WebAppChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<WebAppChannel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Maps each capability key to whether the page may offer it; get on an absent key returns
     * null, not false.
     */
    public HashMap<String, Boolean> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(HashMap<String, Boolean> capabilities) {
        this.capabilities = capabilities;
    }
}
