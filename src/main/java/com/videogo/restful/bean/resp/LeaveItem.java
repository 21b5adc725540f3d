/*
 * Plain mutable record of one leave message: its id, the device it belongs to, content kind and
 * length, direction, picture and cloud addresses, sender, status flags and two timestamps kept as
 * text. Each field has a matching getter and setter that read or store it with no checks, so any
 * value, including a null string, passes through unchanged.
 */
package com.videogo.restful.bean.resp;

/**
 * A leave message as the server lists it.
 */
public class LeaveItem {
    /**
     * A String, so an absent id stays null rather than 0.
     */
    private String messageId;
    private String deviceSerial;
    private String deviceName;
    /**
     * Kept as the raw int from the server; no mapping to named kinds and no range check happens
     * here.
     */
    private int contentType;
    /**
     * No unit is fixed in this class; the number is stored exactly as received.
     */
    private int duration;
    private int msgDirection;
    private String msgPicUrl;
    private String cloudServerUrl;
    private String senderName;
    /**
     * senderType, status and the flags after it are raw ints too, and each reads 0 when never set.
     */
    private int senderType;
    private int status;
    /**
     * An int rather than a boolean, so any value the server sends is kept, not only 0 or 1.
     */
    private int isDeviceDel;
    /**
     * intRev and strRev are carried through like the other fields, with nothing here reading them
     * beyond their accessors.
     */
    private int intRev;
    private String strRev;
    /**
     * createTime and updateTime stay strings; no date parsing or format check is done.
     */
    private String createTime;
    private String updateTime;

    /**
     * Every accessor pair from here on only returns or overwrites its field, with no copying,
     * validation or notification.
     */
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public String getCloudServerUrl() {
        return cloudServerUrl;
    }

    public void setCloudServerUrl(String cloudServerUrl) {
        this.cloudServerUrl = cloudServerUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDeviceDel() {
        return isDeviceDel;
    }

    public void setIsDeviceDel(int isDeviceDel) {
        this.isDeviceDel = isDeviceDel;
    }

    public int getIntRev() {
        return intRev;
    }

    public void setIntRev(int intRev) {
        this.intRev = intRev;
    }

    public String getStrRev() {
        return strRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
