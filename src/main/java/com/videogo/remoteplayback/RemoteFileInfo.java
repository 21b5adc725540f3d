package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * One record file found on the device: its time span and how it is encrypted.
 */
public class RemoteFileInfo {
    /** Start time of the file. */
    public Calendar startTime;
    /** Stop time of the file. */
    public Calendar stopTime;
    /** Encryption flag: 0 when the file is not encrypted. */
    public int encryptFlag;
    /** Checksum of the key the file is encrypted with. */
    public String keyChecksum;
}
