/*
 * Identifies one camera channel either as a cloud device, by serial string, or as a local device,
 * by database id. It converts from a DeviceState and back, looking the channel up in
 * CameraInfoManager or LocalDeviceManagerImpl. It can be passed through a Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.hikvision.hikconnect.realplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elvoro.iVMS.entity.LocalDevice;

import unnamed.CameraInfoManager;
import unnamed.DeviceState;
import unnamed.LocalDeviceManagerImpl;

/**
 * 兼容iplay和realplay设备资屏约定类
 */
public class BaseDmInfo implements Parcelable {
    /**
     * Values for mDeviceType; convertICameraInfo treats every value other than CLOUD_DEVICE as
     * local.
     */
    public static final int CLOUD_DEVICE = 35;
    public static final int LOCAL_DEVICE = 36;

    /**
     * Written last in the Parcel as a single byte, 1 for true.
     */
    public boolean iPlay = false;
    public int mDeviceType;
    public String mDeviceId;
    public long mDeviceDbId;//针对localDevice
    public int mChannelNo;
    public int mChannelType;

    public BaseDmInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected BaseDmInfo(Parcel in) {
        mDeviceType = in.readInt();
        mDeviceId = in.readString();
        mDeviceDbId = in.readLong();
        mChannelNo = in.readInt();
        mChannelType = in.readInt();
        iPlay = in.readByte() != 0;
    }

    public void convertBaseDmInfo(DeviceState deviceState) {
        // getHeight fills the channel type and getWidth the channel number.
        mChannelType = deviceState.getHeight();
        mChannelNo = deviceState.getWidth();
        // A count of exactly 1 picks cloud; any other count parses the serial as an integer id, so
        // "12" gives mDeviceDbId 12, and a non-numeric serial throws NumberFormatException. Fields
        // of the other kind are left unchanged.
        if (deviceState.getCount() == 1) {
            mDeviceType = CLOUD_DEVICE;
            mDeviceId = deviceState.getSerial();
        } else {
            mDeviceType = LOCAL_DEVICE;
            mDeviceDbId = Integer.parseInt(deviceState.getSerial());
        }
    }

    public DeviceState convertICameraInfo() {
        DeviceState deviceState;
        if (mDeviceType == CLOUD_DEVICE) {
            deviceState = CameraInfoManager.getInstance().getCameraInfo(mDeviceId, mChannelNo);
        } else {
            LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(mDeviceDbId);
            // Returns null when no local device has mDeviceDbId.
            deviceState = localDevice != null ? localDevice.getCameraInfo(mChannelNo, mChannelType): null;
        }
        return deviceState;
    }

    /**
     * Overloads rather than overrides equals(Object), so only callers with a BaseDmInfo-typed
     * argument reach it; a null info throws, and iPlay is not compared.
     */
    public boolean equals(BaseDmInfo info) {
        return mDeviceDbId == info.mDeviceDbId &&
                mChannelType == info.mChannelType &&
                TextUtils.equals(mDeviceId, info.mDeviceId) &&
                mChannelNo == info.mChannelNo &&
                mDeviceType == info.mDeviceType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDeviceType);
        dest.writeString(mDeviceId);
        dest.writeLong(mDeviceDbId);
        dest.writeInt(mChannelNo);
        dest.writeInt(mChannelType);
        dest.writeByte(iPlay ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseDmInfo> CREATOR = new Creator<BaseDmInfo>() {
        @Override
        public BaseDmInfo createFromParcel(Parcel in) {
            return new BaseDmInfo(in);
        }

        @Override
        public BaseDmInfo[] newArray(int size) {
            return new BaseDmInfo[size];
        }
    };
}
