package com.videogo.alarm;

import android.content.Context;

/** An alarm message as the message screens show it: with its message id, content type and a description. */
public class AlarmLogInfoEx extends AlarmLogInfo {

    /** Id of the message (the leave message an alarm carries). */
    public String logId;
    /** Content of a leave message: 1 voice, 2 video. */
    public int contentType;

    public String getDeviceName() {
        return getSourceName();
    }

    /** "source: kind, time", as the detail screen shows it. */
    public String getDescription(Context context) {
        String kind = category == 5 && customTypeName != null ? customTypeName
                : context.getString(getAlarmType().getTextResId());
        StringBuilder sb = new StringBuilder();
        if (getSourceName() != null) {
            sb.append(getSourceName()).append(": ");
        }
        sb.append(kind);
        if (alarmTime != null) {
            sb.append(", ").append(alarmTime);
        }
        return sb.toString();
    }
}
