/*
 * Mutable bean describing one uploaded file of a device: the device serial, the file id, an int
 * file type, the name, the creation time, the length as a long and a sender type. Each field has a
 * plain getter and setter with no checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Notice that a file was uploaded for a device.
 */
public class UploadFilesToR1 extends BaseInfo {
    private String deviceSerial;
    private String fileId;
    private int fileType;
    private String fileName;
    /**
     * The creation time is a string that is never parsed here, so its format is left to the
     * caller.
     */
    private String createTime;
    /**
     * A long, so lengths beyond the int range fit; it stays 0 until setLength is called.
     */
    private long length;
    /**
     * senderType is a String here, while the leave message beans hold senderType as an int.
     */
    private String senderType;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }
}
