package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 分区故障列表中的一项
 */
public class AreaFaultInfo implements Parcelable {
    @SerializedName("I")
    public String faultId;

    public AreaFaultInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faultId);
    }

    protected AreaFaultInfo(Parcel in) {
        this.faultId = in.readString();
    }

    public static final Parcelable.Creator<AreaFaultInfo> CREATOR = new Parcelable.Creator<AreaFaultInfo>() {
        @Override
        public AreaFaultInfo createFromParcel(Parcel source) {
            return new AreaFaultInfo(source);
        }

        @Override
        public AreaFaultInfo[] newArray(int size) {
            return new AreaFaultInfo[size];
        }
    };
}
