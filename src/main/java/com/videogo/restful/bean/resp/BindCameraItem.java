/*
 * Parcelable holder of one camera sub-serial, so it can pass between Android components inside a
 * Parcel.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera bound to a detector.
 */
public class BindCameraItem implements Parcelable {
    private String devSubSerial;

    public BindCameraItem() {
    }

    /**
     * Reads the single string back in the same order writeToParcel wrote it; any added field must
     * be written and read in the same position in both methods.
     */
    protected BindCameraItem(Parcel in) {
        devSubSerial = in.readString();
    }

    public String getDevSubSerial() {
        return devSubSerial;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devSubSerial);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single items and arrays of them from a Parcel.
     */
    public static final Creator<BindCameraItem> CREATOR = new Creator<BindCameraItem>() {
        @Override
        public BindCameraItem createFromParcel(Parcel in) {
            return new BindCameraItem(in);
        }

        @Override
        public BindCameraItem[] newArray(int size) {
            return new BindCameraItem[size];
        }
    };
}
