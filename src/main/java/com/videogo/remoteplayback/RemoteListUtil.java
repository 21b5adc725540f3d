package com.videogo.remoteplayback;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the record lists.
 */
public class RemoteListUtil {

    /** The time as the stream and CAS parameters take it ("yyyy-MM-dd'T'HH:mm:ss"), "" for none. */
    public static String formatStreamTime(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /**
     * The key of the device that a file's checksum names: the device key or the key the user typed
     * (cachedKey), whichever gives the checksum hashed twice with MD5; null when neither does.
     */
    public static String findDeviceKey(DeviceInfoEx deviceInfo, String keyChecksum) {
        if (deviceInfo == null || TextUtils.isEmpty(keyChecksum)) {
            return null;
        }
        String deviceKey = deviceInfo.getDeviceKey();
        if (!TextUtils.isEmpty(deviceKey) && MD5Util.md5(MD5Util.md5(deviceKey)).equalsIgnoreCase(keyChecksum)) {
            return deviceKey;
        }
        String cachedKey = deviceInfo.cachedKey;
        if (!TextUtils.isEmpty(cachedKey) && MD5Util.md5(MD5Util.md5(cachedKey)).equalsIgnoreCase(keyChecksum)) {
            return cachedKey;
        }
        return null;
    }

    /**
     * The address of an encrypted cover picture: the picture's address with the key that decrypts it
     * as the encryptKey parameter; the address as it is when the picture has no checksum.
     */
    public static String getEncryptedPicUrl(String picUrl, String keyChecksum, String key) {
        if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(keyChecksum)) {
            return picUrl;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return picUrl + (picUrl.contains("?") ? "&" : "?") + "encryptKey=" + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
