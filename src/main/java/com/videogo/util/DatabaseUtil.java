package com.videogo.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.videogo.filesmgt.Image;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Records of captured pictures and recordings in the image provider. */
public class DatabaseUtil {

    /** Adds a picture (type 0) or recording (type 1) taken at time; returns its row id, -1 on failure. */
    public static long insertImage(Context context, String cameraId, String deviceSerial, Calendar time, String filePath,
                        String thumbPath, int type) {
        Calendar when = time != null ? time : Calendar.getInstance();
        ContentValues values = new ContentValues();
        values.put("cameraID", cameraId);
        values.put("deviceID", deviceSerial);
        values.put("osdTime", when.getTimeInMillis());
        values.put("createdTime", System.currentTimeMillis());
        values.put("folderName", new SimpleDateFormat("yyyyMMdd", Locale.US).format(when.getTime()));
        values.put("type", type);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        values.put("downloadComplete", 1);
        try {
            Uri uri = context.getContentResolver().insert(Image.Provider.CONTENT_URI, values);
            return uri != null ? ContentUris.parseId(uri) : -1;
        } catch (Exception e) {
            LogUtil.d("DatabaseUtil", "insert " + filePath, e);
            return -1;
        }
    }

    /** Marks the record of filePath as fully downloaded; returns the rows changed. */
    public static int setDownloadComplete(Context context, String filePath) {
        ContentValues values = new ContentValues();
        values.put("downloadComplete", 1);
        try {
            return context.getContentResolver().update(Image.Provider.CONTENT_URI, values, "filePath=?",
                    new String[]{filePath});
        } catch (Exception e) {
            LogUtil.d("DatabaseUtil", "update " + filePath, e);
            return 0;
        }
    }

    /** Removes the record of filePath; returns the rows removed. */
    public static int deleteByPath(Context context, String filePath) {
        try {
            return context.getContentResolver().delete(Image.Provider.CONTENT_URI, "filePath=?",
                    new String[]{filePath});
        } catch (Exception e) {
            LogUtil.d("DatabaseUtil", "delete " + filePath, e);
            return 0;
        }
    }
}
