/*
 * Holds a fault count and a list of AreaFaultInfo entries read from the JSON keys "Q" and "List".
 * The pair can be copied with clone or passed through an Android Parcel, and writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 特殊的分区故障适配
 */
public class AreaFaultList implements Parcelable,Cloneable{
    @SerializedName("Q")
    private int faultCount;
    @SerializedName("List")
    public ArrayList<AreaFaultInfo> list = new ArrayList<>();

    public AreaFaultList(){}

    @Override
    protected Object clone() throws CloneNotSupportedException {
        try {
            AreaFaultList list = (AreaFaultList) super.clone();
            list.faultCount = this.faultCount;
            // ArrayList.clone copies the list but not its elements, so the two lists can change
            // membership independently while sharing the same AreaFaultInfo objects.
            list.list = (ArrayList<AreaFaultInfo>) this.list.clone();
            return list;
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.faultCount);
        dest.writeTypedList(this.list);
    }

    protected AreaFaultList(Parcel in) {
        this.faultCount = in.readInt();
        this.list = in.createTypedArrayList(AreaFaultInfo.CREATOR);
    }

    public static final Parcelable.Creator<AreaFaultList> CREATOR = new Parcelable.Creator() {
        @Override
        public AreaFaultList createFromParcel(Parcel source) {
            return new AreaFaultList(source);
        }

        @Override
        public AreaFaultList[] newArray(int size) {
            return new AreaFaultList[size];
        }
    };

}
