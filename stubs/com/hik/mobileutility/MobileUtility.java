// Stand-in for the native mobile utility library, which can't be had here: password strength and multi-device QR codes.
package com.hik.mobileutility;

import java.util.ArrayList;
import java.util.List;

public class MobileUtility {
    private static MobileUtility instance;

    /** One device named by a multi-device QR code. */
    public static class QRDeviceInfo {
        public String serial;
        public String ip;
        public int port;
        public String userName;
        public String password;
    }

    public static synchronized MobileUtility getInstance() {
        if (instance == null) {
            instance = new MobileUtility();
        }
        return instance;
    }

    /**
     * 0 risky (empty, shorter than 8, or the user name), 1 weak (one kind of character),
     * 2 medium (two kinds), 3 strong (three or more kinds of digits, lower, upper, other).
     */
    public int checkPasswordLevel(String password, String userName) {
        if (password == null || password.length() < 8 || password.equalsIgnoreCase(userName)) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) digit = true;
            else if (Character.isLowerCase(c)) lower = true;
            else if (Character.isUpperCase(c)) upper = true;
            else other = true;
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return kinds <= 1 ? 1 : (kinds == 2 ? 2 : 3);
    }

    /**
     * Reads a multi-device code: lines "serial,ip,port,user,password" after a first line "DEVICES".
     * Any other text names no device.
     */
    public List<QRDeviceInfo> getDeviceList(String text) {
        List<QRDeviceInfo> list = new ArrayList<>();
        if (text == null || !text.startsWith("DEVICES\n")) {
            return list;
        }
        for (String line : text.substring(8).split("\n")) {
            String[] parts = line.split(",", -1);
            if (parts.length < 5) {
                continue;
            }
            QRDeviceInfo info = new QRDeviceInfo();
            info.serial = parts[0];
            info.ip = parts[1];
            try {
                info.port = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                continue;
            }
            info.userName = parts[3];
            info.password = parts[4];
            list.add(info);
        }
        return list;
    }
}
