package com.videogo.alarm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.videogo.util.LogUtil;

/**
 * Reads the push messages. A push carries NOTIFICATION_ID, NOTIFICATION_MESSAGE and NOTIFICATION_EXT, the
 * last as comma-separated fields: messageType, subType, deviceSerial, channelNo, alarmTime, alarmType,
 * alarmId, picUrl, callingId, deviceName (trailing fields may be left out).
 */
public class AnalyzePushMessageManager {

    private static final String TAG = "AnalyzePushMessageManager";

    private static String[] ext(Intent intent) {
        String ext = intent == null ? null : intent.getStringExtra("NOTIFICATION_EXT");
        return TextUtils.isEmpty(ext) ? null : ext.split(",", -1);
    }

    private static String field(String[] fields, int index) {
        return index < fields.length && !TextUtils.isEmpty(fields[index]) ? fields[index].trim() : null;
    }

    private static int number(String[] fields, int index) {
        String value = field(fields, index);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The kind of the push, null when it carries none. */
    public static BaseMessageInfo analyzePushMessage(Context context, Intent intent) {
        String[] fields = ext(intent);
        if (fields == null) {
            return null;
        }
        BaseMessageInfo info = new BaseMessageInfo();
        info.messageType = number(fields, 0);
        info.messageSubType = number(fields, 1);
        return info;
    }

    /** The alarm the push tells of, null when it has no device. */
    public static AlarmLogInfoEx parsePushMessage(Context context, Intent intent) {
        String[] fields = ext(intent);
        if (fields == null || field(fields, 2) == null) {
            LogUtil.d(TAG, "push without a device");
            return null;
        }
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.messageType = number(fields, 0);
        alarm.subType = number(fields, 1);
        alarm.deviceSerial = field(fields, 2);
        alarm.channelNo = number(fields, 3);
        alarm.alarmTime = field(fields, 4);
        alarm.alarmOccurTime = alarm.alarmTime;
        alarm.alarmType = number(fields, 5);
        alarm.alarmId = field(fields, 6);
        alarm.picUrl = field(fields, 7);
        alarm.callingId = field(fields, 8);
        alarm.deviceName = field(fields, 9);
        alarm.logId = intent.getStringExtra("NOTIFICATION_ID");
        return alarm;
    }
}
