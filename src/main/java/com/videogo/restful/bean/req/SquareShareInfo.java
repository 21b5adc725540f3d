/*
 * Read-only bean describing a camera shared to the square. It names the camera by id and by serial
 * plus channel, and holds the square id and the text shown with the share: title, description,
 * tag, address and cover. It also holds the position, sound and timing settings, and a validate
 * code. Every field has only a getter, so values are set outside this class.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A camera shared to the square.
 */
public class SquareShareInfo extends BaseInfo {
    private String cameraId;
    private String deviceSerial;
    /**
     * channel and channelNo are separate int fields with separate getters; the class does not keep
     * them equal.
     */
    private int channel;
    private int channelNo;
    private int squareId;
    private String title;
    private String description;
    private String tag;
    private String address;
    private String coverUrl;
    private double latitude;
    private double longitude;
    /**
     * isOpenSound and timerEnabled are int flags rather than booleans, while nowFlag below is a
     * boolean.
     */
    private int isOpenSound;
    private int shareLength;
    /**
     * A long, unlike the string times in the other request beans here; it stays 0 unless set
     * outside this class.
     */
    private long startTime;
    private int timerEnabled;
    private String validateCode;
    private boolean nowFlag;

    public String getCameraId() {
        return cameraId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannel() {
        return channel;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getSquareId() {
        return squareId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public String getAddress() {
        return address;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getIsOpenSound() {
        return isOpenSound;
    }

    public int getShareLength() {
        return shareLength;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimerEnabled() {
        return timerEnabled;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public boolean isNowFlag() {
        return nowFlag;
    }
}
