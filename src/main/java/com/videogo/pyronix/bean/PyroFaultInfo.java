/*
 * Carries one fault's id and the area reference it applies to, and can be copied with clone or
 * sent through a Parcel.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * pyronix故障列表的信息
 */
public class PyroFaultInfo implements Parcelable,Cloneable{;
    @SerializedName("I")
    private String faultId;
    @SerializedName("A")
    private AreaReference area; //分区

    @Override
    protected Object clone() throws CloneNotSupportedException {
        PyroFaultInfo faultInfo = (PyroFaultInfo) super.clone();
        // Gives the clone its own AreaReference, so area must be non-null here or the call throws.
        faultInfo.area = (AreaReference) this.area.clone();
        return faultInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faultId);
        // writeParcelable records the object's class along with it, which is why the constructor
        // reads it back with AreaReference's class loader; the field order here and in the
        // constructor must match.
        dest.writeParcelable(this.area, flags);
    }

    protected PyroFaultInfo(Parcel in) {
        this.faultId = in.readString();
        this.area = in.readParcelable(AreaReference.class.getClassLoader());
    }

    public static final Parcelable.Creator<PyroFaultInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public PyroFaultInfo createFromParcel(Parcel source) {
            return new PyroFaultInfo(source);
        }

        @Override
        public PyroFaultInfo[] newArray(int size) {
            return new PyroFaultInfo[size];
        }
    };
}
