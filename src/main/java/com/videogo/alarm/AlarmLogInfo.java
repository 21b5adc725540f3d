package com.videogo.alarm;

import android.text.TextUtils;

/** One alarm message of a device, as the server or a push gives it. */
public class AlarmLogInfo {

    public String alarmId;
    public String alarmLogId;
    public String deviceSerial;
    public String deviceName;
    public int channelNo;
    /** When the alarm was raised, yyyy-MM-dd HH:mm:ss. */
    public String alarmTime;
    /** When the alarm happened on the device. */
    public String alarmOccurTime;
    /** An AlarmType id. */
    public int alarmType;
    public int subType;
    /** 1 alarm, 2 leave message, 3 call. */
    public int messageType;
    /** 5 for an alarm of a custom type, named customTypeName. */
    public int category;
    public String customTypeName;
    public int eventType;
    /** Bits: 1 a picture, 4 a recording. */
    public int recordFlags;
    /** 0 unread, 1 read. */
    public int readStatus;
    public boolean checkState;
    public String picUrl;
    public String[] picUrls;
    /** Checksum of the picture's key, when the picture is encrypted. */
    public String checksum;
    public boolean encrypted;
    public int devVideo;
    public String callingId;
    /** The alarm of the camera linked to this one (for detector alarms). */
    public AlarmLogInfo linkedAlarm;
    /** The channel of that linked camera. */
    public int relatedChannelNo;

    public AlarmType getAlarmType() {
        return AlarmType.getAlarmType(alarmType);
    }

    /** Where the alarm comes from: the device name, or its serial. */
    public String getSourceName() {
        return TextUtils.isEmpty(deviceName) ? deviceSerial : deviceName;
    }

    public int getRelatedChannelNo() {
        if (relatedChannelNo != 0) {
            return relatedChannelNo;
        }
        return linkedAlarm != null ? linkedAlarm.channelNo : channelNo;
    }
}
