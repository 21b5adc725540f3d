/*
 * Plain mutable bean describing the client handset and app: model, OS, screen, carrier, network
 * type, app version, a feature code, a root flag and a position. Every field has a matching getter
 * and setter with no checks, so callers fill it field by field. Any field left unset keeps the
 * Java default of null, 0 or 0.0.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * What the client reports about the handset it runs on.
 */
public class ClientReport extends BaseInfo {
    private String deviceModel;
    private String deviceOS;
    private String screenResolution;
    private String ISP;
    private String netType;
    private String clientVersion;
    private String featureCode;
    /**
     * An int flag rather than a boolean; the class puts no range on it, and it stays 0 until
     * setRootFlag is called.
     */
    private int rootFlag;
    /**
     * Longitude and latitude are doubles that default to 0.0, so within this class an unset
     * position cannot be told apart from one at 0,0.
     */
    private double longitude;
    private double latitude;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getISP() {
        return ISP;
    }

    public void setISP(String ISP) {
        this.ISP = ISP;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public int getRootFlag() {
        return rootFlag;
    }

    public void setRootFlag(int rootFlag) {
        this.rootFlag = rootFlag;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
