/*
 * Turns an alarm's cover-image paths into downloadable picture URLs and stores them on an
 * AlarmLogInfoEx. Both methods drop a trailing "_e" and append the size suffix and cloud session
 * id to "/p/" paths. They rewrite "/c/" paths into a cloud download query on the server part.
 * resolvePicUrls puts the current picUrl at index 0, so it should run after resolvePicUrl.
 */
package com.videogo.alarm;

import android.text.TextUtils;

import com.videogo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.CloudFileClient;

/**
 * @ClassName: AlarmPicUrlManager
 */
public class AlarmPicUrlManager {
    private static final String TAG = "AlarmPicUrlManager";

    //通过规则解析CoverURL
    public static void resolvePicUrl(String suffix, String CoverURL, AlarmLogInfoEx alarmLogInfo) {
        if (TextUtils.isEmpty(CoverURL)) return;
        LogUtil.debugLog(TAG, CoverURL);
        String encrypt = null;
        String picUrl = null;
        String sessionId = CloudFileClient.getInstance().getSessionId();
        boolean encrypted = false;

        // The length check keeps a bare "_e" from being cut to an empty path; for example,
        // "a/p/x_e" becomes "a/p/x" and marks the picture encrypted.
        if (CoverURL.length() > 2 && CoverURL.endsWith("_e")) {
            CoverURL = CoverURL.substring(0, CoverURL.length() - 2);
            encrypted = true;

        }
        if (CoverURL.contains("/p/")) {
            if (CoverURL.contains("://")) {
                picUrl = CoverURL + "_" + suffix + "_" + sessionId;
            } else {
                picUrl = "http://" + CoverURL + "_" + suffix + "_" + sessionId;
            }
        } else {
            int idC;
            String picServerUrl = null;
            String susId = null;
            idC = CoverURL.indexOf("/c/");
            // The "/c/" marker must start at index 2 or later; when it is absent or nearer the
            // start, picUrl stays null.
            if (idC > 1) {
                picServerUrl = CoverURL.substring(0, idC);
                susId = CoverURL.substring(idC + 3);
            }
            if (picServerUrl != null && susId != null) {
                try {
                    encrypt = URLEncoder.encode("SESSION_KEY_PLACEHOLDER", "UTF-8");
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }
                // For example, "ab/c/xyz" with suffix "2" splits at index 2 into server "ab" and
                // sus "xyz", giving sus=xyz_2_ plus the session id. https is prefixed because no
                // scheme is present.
                picUrl = picServerUrl + "/api/cloud?method=susdownload&sus=" + susId + "_" + suffix
                        + "_" + sessionId + "&session=" + encrypt + sessionId;
                if (!picUrl.contains("://")) {
                    picUrl = "https://" + picUrl;
                }
            }
        }
        // The device-video flag is added as an extra query parameter only when a URL was produced.
        if (alarmLogInfo.devVideo == 1 && picUrl != null) {
            picUrl = picUrl + "&isDevVideo=1";
        }
        alarmLogInfo.picUrl = picUrl;
        alarmLogInfo.encrypted = encrypted;
        LogUtil.debugLog(TAG, "AlarmPicUrl resolved");
    }

    public static void resolvePicUrls(String suffix, String CoverURLs, AlarmLogInfoEx alarmLogInfo) {
        if (TextUtils.isEmpty(CoverURLs)) return;
        LogUtil.debugLog(TAG, CoverURLs);

        // Paths are separated by semicolons, so "a/p/x;b/c/y" yields two paths and three array
        // slots.
        String[] CoverURL = CoverURLs.split(";");
        String picUrl = null;
        // Index 0 repeats the picUrl already on the info, and path i goes to index i+1, which
        // stays null when the path matches neither rule.
        String[] picUrls = new String[CoverURL.length + 1];
        picUrls[0] = alarmLogInfo.picUrl;
        String sessionId = CloudFileClient.getInstance().getSessionId();
        String encrypt;


        for (int i = 0; i < CoverURL.length; i++) {
            picUrl = null;

            if (CoverURL[i].length() > 2 && CoverURL[i].endsWith("_e")) {
                CoverURL[i] = CoverURL[i].substring(0, CoverURL[i].length() - 2);

            }
            if (CoverURL[i].contains("/p/")) {
                if (CoverURL[i].contains("://")) {
                    picUrl = CoverURL[i] + "_" + suffix + "_" + sessionId;
                } else {
                    picUrl = "http://" + CoverURL[i] + "_" + suffix + "_" + sessionId;
                }
            } else {
                int idC;
                String picServerUrl = null;
                String susId = null;
                idC = CoverURL[i].indexOf("/c/");
                if (idC > 1) {
                    picServerUrl = CoverURL[i].substring(0, idC);
                    susId = CoverURL[i].substring(idC + 3);

                }
                if (picServerUrl != null && susId != null) {
                    try {
                        encrypt = URLEncoder.encode("SESSION_KEY_PLACEHOLDER", "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        encrypt = null;
                        e.printStackTrace();
                    }
                    picUrl = picServerUrl + "/api/cloud?method=susdownload&sus=" + susId + "_" + suffix
                            + "_" + sessionId + "&session=" + encrypt + sessionId;
                    if (!picUrl.contains("://")) {
                        picUrl = "https://" + picUrl;
                    }

                }


            }
            picUrls[i + 1] = picUrl;

        }

        alarmLogInfo.picUrls = picUrls;
    }


}
