package com.videogo.universalimageloader.core.download;

/**
 * What a downloader needs to decrypt an image: the device that encrypted it and the key's checksum.
 */
public class DecryptFileInfo {
    private final String deviceSerial;
    private final String checksum;

    public DecryptFileInfo(String deviceSerial, String checksum) {
        this.deviceSerial = deviceSerial;
        this.checksum = checksum;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getChecksum() {
        return checksum;
    }
}
