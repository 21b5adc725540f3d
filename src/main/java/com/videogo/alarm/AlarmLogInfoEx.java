/*
 * Extends an alarm message with the leave-message fields and makes it Parcelable, so it can be put
 * in an Intent or Bundle. writeToParcel writes the base fields through write, then logId,
 * contentType and duration, then a 1 or 0 marker and, after a 1, the linked alarm's base fields.
 * The Parcel constructor reads the same sequence in the same order through read. Both helpers
 * serve the outer object and its linked alarm. The linked alarm is written as a plain
 * AlarmLogInfo, so its own linkedAlarm is not carried. getDescription builds the text line the
 * detail screen shows.
 */
package com.videogo.alarm;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/** An alarm message as the message screens show it: with its message id, content type and a description. */
public class AlarmLogInfoEx extends AlarmLogInfo implements Parcelable {

    /** Id of the message (the leave message an alarm carries). */
    public String logId;
    /** Content of a leave message: 1 voice, 2 video. */
    public int contentType;
    /** Length of a leave message, in seconds. */
    public int duration;

    /**
     * Used where the fields are filled by hand, as the push parser does.
     */
    public AlarmLogInfoEx() {
    }

    protected AlarmLogInfoEx(Parcel in) {
        read(in, this);
        logId = in.readString();
        contentType = in.readInt();
        duration = in.readInt();
        // The marker written by writeToParcel says whether a linked alarm's fields follow; after a
        // 0, linkedAlarm stays null.
        if (in.readInt() == 1) {
            linkedAlarm = new AlarmLogInfo();
            read(in, linkedAlarm);
        }
    }

    public String getDeviceName() {
        return getSourceName();
    }

    /** When the alarm was raised (alarmTime), yyyy-MM-dd HH:mm:ss. */
    public String getAlarmStartTime() {
        return alarmTime;
    }

    /** 0 unread, 1 read (readStatus). */
    public int getMsgStatus() {
        return readStatus;
    }

    /** "source: kind, time", as the detail screen shows it. */
    public String getDescription(Context context) {
        // A category-5 alarm with a custom name shows that name; otherwise the text comes from the
        // AlarmType of alarmType, so an unknown number gets UNKNOWN's text. Example: an empty
        // deviceName, deviceSerial "ABC" and type 3 give "ABC: " plus type 3's text, then ", " and
        // alarmTime.
        String kind = category == 5 && customTypeName != null ? customTypeName
                : context.getString(getAlarmType().getTextResId());
        StringBuilder sb = new StringBuilder();
        // getSourceName falls back to the serial, so the prefix is left out only when the name is
        // empty and the serial is null.
        if (getSourceName() != null) {
            sb.append(getSourceName()).append(": ");
        }
        sb.append(kind);
        if (alarmTime != null) {
            sb.append(", ").append(alarmTime);
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        write(dest, this);
        dest.writeString(logId);
        dest.writeInt(contentType);
        dest.writeInt(duration);
        // The marker lets the reader know whether a second block of base fields follows.
        dest.writeInt(linkedAlarm != null ? 1 : 0);
        if (linkedAlarm != null) {
            write(dest, linkedAlarm);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcel data carries no names, so this order must match read field for field; any mismatch
     * shifts every later value.
     */
    private static void write(Parcel dest, AlarmLogInfo info) {
        dest.writeString(info.alarmId);
        dest.writeString(info.alarmLogId);
        dest.writeString(info.deviceSerial);
        dest.writeString(info.deviceName);
        dest.writeInt(info.channelNo);
        dest.writeString(info.alarmTime);
        dest.writeString(info.alarmOccurTime);
        dest.writeInt(info.alarmType);
        dest.writeInt(info.subType);
        dest.writeInt(info.messageType);
        dest.writeInt(info.category);
        dest.writeString(info.customTypeName);
        dest.writeInt(info.eventType);
        dest.writeInt(info.recordFlags);
        dest.writeInt(info.readStatus);
        // Booleans travel as 1 or 0 ints and are read back as equal to 1.
        dest.writeInt(info.checkState ? 1 : 0);
        dest.writeString(info.picUrl);
        // writeStringArray records null or the length first, so createStringArray in read restores
        // null or an array of the same size.
        dest.writeStringArray(info.picUrls);
        dest.writeString(info.checksum);
        dest.writeInt(info.encrypted ? 1 : 0);
        dest.writeInt(info.devVideo);
        dest.writeString(info.callingId);
        dest.writeInt(info.relatedChannelNo);
    }

    private static void read(Parcel in, AlarmLogInfo info) {
        info.alarmId = in.readString();
        info.alarmLogId = in.readString();
        info.deviceSerial = in.readString();
        info.deviceName = in.readString();
        info.channelNo = in.readInt();
        info.alarmTime = in.readString();
        info.alarmOccurTime = in.readString();
        info.alarmType = in.readInt();
        info.subType = in.readInt();
        info.messageType = in.readInt();
        info.category = in.readInt();
        info.customTypeName = in.readString();
        info.eventType = in.readInt();
        info.recordFlags = in.readInt();
        info.readStatus = in.readInt();
        info.checkState = in.readInt() == 1;
        info.picUrl = in.readString();
        info.picUrls = in.createStringArray();
        info.checksum = in.readString();
        info.encrypted = in.readInt() == 1;
        info.devVideo = in.readInt();
        info.callingId = in.readString();
        info.relatedChannelNo = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild the object, for example when an Intent extra
     * is read.
     */
    public static final Creator<AlarmLogInfoEx> CREATOR = new Creator<AlarmLogInfoEx>() {
        @Override
        public AlarmLogInfoEx createFromParcel(Parcel in) {
            return new AlarmLogInfoEx(in);
        }

        @Override
        public AlarmLogInfoEx[] newArray(int size) {
            return new AlarmLogInfoEx[size];
        }
    };
}
