package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.alarm.AlarmLogInfoEx;

/** A message of an alarm panel, as the pyromsg table stores it and the message list shows it. */
public class PyroMsgInfo implements Parcelable {

    public int id;
    public String messageId;
    public String userName;
    public String panelId;
    public String areaName;
    public String eventInfo;
    public int isRead;
    public String time;
    public String inputName;
    public String deviceName;
    public int alarmType;

    public PyroMsgInfo() {
    }

    protected PyroMsgInfo(Parcel in) {
        id = in.readInt();
        messageId = in.readString();
        userName = in.readString();
        panelId = in.readString();
        areaName = in.readString();
        eventInfo = in.readString();
        isRead = in.readInt();
        time = in.readString();
        inputName = in.readString();
        deviceName = in.readString();
        alarmType = in.readInt();
    }

    /** Takes the message from an alarm log of the panel. */
    public void fromAlarmLog(AlarmLogInfoEx alarmLog) {
        messageId = alarmLog.alarmId;
        panelId = alarmLog.deviceSerial;
        deviceName = alarmLog.deviceName;
        eventInfo = alarmLog.customTypeName;
        time = alarmLog.alarmTime;
        isRead = alarmLog.readStatus;
        alarmType = alarmLog.alarmType;
    }

    /** The alarm log that the detail page shows for this message. */
    public AlarmLogInfoEx toAlarmLog() {
        AlarmLogInfoEx alarmLog = new AlarmLogInfoEx();
        alarmLog.alarmId = messageId;
        alarmLog.deviceSerial = panelId;
        alarmLog.deviceName = deviceName;
        alarmLog.customTypeName = eventInfo;
        alarmLog.alarmTime = time;
        alarmLog.readStatus = isRead;
        alarmLog.alarmType = alarmType;
        return alarmLog;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(messageId);
        dest.writeString(userName);
        dest.writeString(panelId);
        dest.writeString(areaName);
        dest.writeString(eventInfo);
        dest.writeInt(isRead);
        dest.writeString(time);
        dest.writeString(inputName);
        dest.writeString(deviceName);
        dest.writeInt(alarmType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PyroMsgInfo> CREATOR = new Creator<PyroMsgInfo>() {
        @Override
        public PyroMsgInfo createFromParcel(Parcel in) {
            return new PyroMsgInfo(in);
        }

        @Override
        public PyroMsgInfo[] newArray(int size) {
            return new PyroMsgInfo[size];
        }
    };
}
