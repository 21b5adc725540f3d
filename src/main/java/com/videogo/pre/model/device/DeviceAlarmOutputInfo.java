/*
 * Carries one alarm output between Android components as a Parcelable. writeToParcel writes the
 * number, the name and the open flag, and the Parcel constructor reads them back in that same
 * order, so the two must always change together.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alarm output of a device: its number, name and whether it is switched on.
 */
public class DeviceAlarmOutputInfo implements Parcelable {
    public int alarmNumber;
    public String name;
    public boolean isOpen;

    public DeviceAlarmOutputInfo() {
    }

    protected DeviceAlarmOutputInfo(Parcel in) {
        alarmNumber = in.readInt();
        name = in.readString();
        // The boolean travels as one byte, 1 for open and 0 for closed; on reading, any non-zero
        // byte counts as open.
        isOpen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmNumber);
        dest.writeString(name);
        dest.writeByte((byte) (isOpen ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceAlarmOutputInfo> CREATOR = new Creator<DeviceAlarmOutputInfo>() {
        @Override
        public DeviceAlarmOutputInfo createFromParcel(Parcel in) {
            return new DeviceAlarmOutputInfo(in);
        }

        @Override
        public DeviceAlarmOutputInfo[] newArray(int size) {
            return new DeviceAlarmOutputInfo[size];
        }
    };
}
