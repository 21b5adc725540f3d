package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/** A plan that switches a device to a safe mode (AT_HOME, OUTDOOR, SLEEP) at a time on some week days. */
public class DeviceSafeModePlan implements Parcelable {

    public static final Creator<DeviceSafeModePlan> CREATOR = new Creator<DeviceSafeModePlan>() {
        @Override
        public DeviceSafeModePlan createFromParcel(Parcel in) {
            return new DeviceSafeModePlan(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public DeviceSafeModePlan[] newArray(int size) {
            return new DeviceSafeModePlan[size];
        }
    };

    /** Time of day, HH:mm. */
    public String time;
    /** Week days, comma separated. */
    public String days;
    public String safeMode;
    public int id;

    public DeviceSafeModePlan(String time, String days, String safeMode, int id) {
        this.time = time;
        this.days = days;
        this.safeMode = safeMode;
        this.id = id;
    }

    public DeviceSafeModePlan copy() {
        return new DeviceSafeModePlan(time, days, safeMode, id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(days);
        dest.writeString(safeMode);
        dest.writeInt(id);
    }
}
