package com.videogo.restful.bean.resp;

/**
 * A recording kept in cloud storage: its id and name, size, time span ("yyyy-MM-dd HH:mm:ss"),
 * cover picture, where to download it, and whether and with which key check it is encrypted.
 */
public class CloudFile {
    private String fileId;
    private String fileName;
    private long fileSize;
    private String startTime;
    private String stopTime;
    private String coverPic;
    private String downLoadPath;
    private int crypt;
    private String keyChecksum;
    private String deviceSerial;
    private int channelNo;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public int getCrypt() {
        return crypt;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    /** Serial of the device that recorded the file. */
    public String getSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    /**
     * Takes over every field of the given file, as fetched again from the server.
     */
    public void copy(CloudFile file) {
        fileId = file.fileId;
        fileName = file.fileName;
        fileSize = file.fileSize;
        startTime = file.startTime;
        stopTime = file.stopTime;
        coverPic = file.coverPic;
        downLoadPath = file.downLoadPath;
        crypt = file.crypt;
        keyChecksum = file.keyChecksum;
        deviceSerial = file.deviceSerial;
        channelNo = file.channelNo;
    }
}
