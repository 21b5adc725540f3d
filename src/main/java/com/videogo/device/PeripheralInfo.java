/*
 * Holds the serials, names, types, guard-mode flags and state codes of one detector, and carries
 * them between Android components in a Parcel. writeToParcel and the protected Parcel constructor
 * form a matched pair. CREATOR rebuilds an instance by reading the fields back in exactly the
 * order they were written.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/** A detector (peripheral) bound to an alarm device, with its guard modes and states. */
public class PeripheralInfo implements Parcelable {
    /** Serial of the device the detector is bound to. */
    public String deviceSerial;
    /** Serial of the detector's channel on that device. */
    public String channelSerial;
    public String serial;
    public String peripheralSerial;
    public String detectorSerial;
    public String name;
    public String defaultName;
    public String type;
    public String peripheralType;
    public String detectorTypeName;
    public boolean homeDefence;
    public boolean outdoorDefence;
    public boolean sleepDefence;
    public boolean atHomeGuard;
    public boolean outsideGuard;
    public boolean sleepGuard;
    public int offlineState;
    public int alarmState;
    public int lowBatteryState;

    /**
     * Leaves strings null, flags false and state codes 0, for callers to fill the public fields.
     */
    public PeripheralInfo() {
    }

    /**
     * Reads must follow writeToParcel field by field, because a Parcel stores no names. A
     * reordered or missing read shifts every later value into the wrong field.
     */
    protected PeripheralInfo(Parcel in) {
        deviceSerial = in.readString();
        channelSerial = in.readString();
        serial = in.readString();
        peripheralSerial = in.readString();
        detectorSerial = in.readString();
        name = in.readString();
        defaultName = in.readString();
        type = in.readString();
        peripheralType = in.readString();
        detectorTypeName = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true, matching the
        // 1 or 0 written.
        homeDefence = in.readByte() != 0;
        outdoorDefence = in.readByte() != 0;
        sleepDefence = in.readByte() != 0;
        atHomeGuard = in.readByte() != 0;
        outsideGuard = in.readByte() != 0;
        sleepGuard = in.readByte() != 0;
        offlineState = in.readInt();
        alarmState = in.readInt();
        lowBatteryState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(deviceSerial);
        dest.writeString(channelSerial);
        dest.writeString(serial);
        dest.writeString(peripheralSerial);
        dest.writeString(detectorSerial);
        dest.writeString(name);
        dest.writeString(defaultName);
        dest.writeString(type);
        dest.writeString(peripheralType);
        dest.writeString(detectorTypeName);
        dest.writeByte((byte) (homeDefence ? 1 : 0));
        dest.writeByte((byte) (outdoorDefence ? 1 : 0));
        dest.writeByte((byte) (sleepDefence ? 1 : 0));
        dest.writeByte((byte) (atHomeGuard ? 1 : 0));
        dest.writeByte((byte) (outsideGuard ? 1 : 0));
        dest.writeByte((byte) (sleepGuard ? 1 : 0));
        dest.writeInt(offlineState);
        dest.writeInt(alarmState);
        dest.writeInt(lowBatteryState);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened object holds no file descriptors; every field is a string, byte or
        // int.
        return 0;
    }

    /**
     * Parcelable needs this to unmarshal; newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Creator<PeripheralInfo> CREATOR = new Creator<PeripheralInfo>() {
        @Override
        public PeripheralInfo createFromParcel(Parcel in) {
            return new PeripheralInfo(in);
        }

        @Override
        public PeripheralInfo[] newArray(int size) {
            return new PeripheralInfo[size];
        }
    };
}
