package com.hikvision.hikconnect.fileupdate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The FTP server a device offers for uploads, and the device it belongs to.
 */
public class FtpServerInfo {

    /** Model of the phone, the first part of every upload directory name. */
    private static String deviceModel = "";

    public String deviceSerial;

    public String host;

    public int port = -1;

    public String userName;

    public String password;

    /** Set once a connection or login to this server failed. */
    public boolean failed;

    public static void setDeviceModel(String model) {
        deviceModel = model == null ? "" : model;
    }

    /** The upload directory for today: the phone model and the date, e.g. "SM-G960F_20201231". */
    public static String generateDirName() {
        return deviceModel + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public void markFailed() {
        failed = true;
    }
}
