package com.videogo.leavemessage;

/**
 * A voice or video message left on a device or sent to it, with its state in the app (download, play,
 * send). b holds the send state and d is not 0 once the content is on the phone.
 */
public class LeaveMessageItem {

    /** Content types: 1 voice, 2 video. */
    public static final int CONTENT_VOICE = 1;
    public static final int CONTENT_VIDEO = 2;

    private String messageId;
    private int contentType;
    private String createTime;
    private String updateTime;
    private String deviceSerial;
    private String deviceName;
    private int duration;
    private int senderType;
    private String senderName;
    /** md5(md5(password)) of the encrypted content, to check the password typed. */
    private String strRev;
    private String cloudServerUrl;
    private int isDeviceDel;

    /** 0 unread, 1 read. */
    public int status;
    public int channelNo;
    public int b;
    public int d;
    public int state;
    public int localState;
    public int downloadState;
    public int sendStatus;
    public int playState;
    public int playStatus;
    public int playProgress;
    public int volume;
    public String filePath;
    public String localFilePath;
    public String localPath;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getStrRev() {
        return strRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }

    public String getCloudServerUrl() {
        return cloudServerUrl;
    }

    public void setCloudServerUrl(String cloudServerUrl) {
        this.cloudServerUrl = cloudServerUrl;
    }

    /** Not 0 when the device the message belongs to was deleted. */
    public int getIsDeviceDel() {
        return isDeviceDel;
    }

    public void setIsDeviceDel(int isDeviceDel) {
        this.isDeviceDel = isDeviceDel;
    }

    /** Takes the message's server-side fields (the cloud copy) from other; the local states stay. */
    public void copy(LeaveMessageItem other) {
        messageId = other.messageId;
        contentType = other.contentType;
        createTime = other.createTime;
        updateTime = other.updateTime;
        deviceSerial = other.deviceSerial;
        deviceName = other.deviceName;
        duration = other.duration;
        senderType = other.senderType;
        senderName = other.senderName;
        strRev = other.strRev;
        cloudServerUrl = other.cloudServerUrl;
        isDeviceDel = other.isDeviceDel;
        status = other.status;
        channelNo = other.channelNo;
    }
}
