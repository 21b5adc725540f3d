/*
 * Describes one alarm input decoded from JSON short keys, including the AreaReference that lists
 * the areas it belongs to. clone delegates to copy, which makes a field-for-field copy with its
 * own AreaReference. The Parcel constructor reads the nine fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 输入信息
 */
public class PyroInputBean implements Parcelable,Cloneable{
    @SerializedName("R")
    public int inputId;
    @SerializedName("N")
    public String name;
    @SerializedName("L")
    public String location;
    @SerializedName("T")
    private String type;
    @SerializedName("O")
    private int order;
    @SerializedName("B")
    public int bypass;
    //序列号
    @SerializedName("S")
    private String serialNo;
    @SerializedName("V")
    public int version;
    //输入中的areaID
    @SerializedName("A")
    public AreaReference areas;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Returns whatever copy returns, so a caller can get null rather than an exception.
        return copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.inputId);
        dest.writeString(this.name);
        dest.writeString(this.location);
        dest.writeString(this.type);
        dest.writeInt(this.order);
        dest.writeInt(this.bypass);
        dest.writeString(this.serialNo);
        dest.writeInt(this.version);
        dest.writeParcelable(this.areas, flags);
    }

    public PyroInputBean() {
    }

    protected PyroInputBean(Parcel in) {
        this.inputId = in.readInt();
        this.name = in.readString();
        this.location = in.readString();
        this.type = in.readString();
        this.order = in.readInt();
        this.bypass = in.readInt();
        this.serialNo = in.readString();
        this.version = in.readInt();
        // Uses AreaReference's class loader because writeParcelable stored the concrete class with
        // the object.
        this.areas = in.readParcelable(AreaReference.class.getClassLoader());
    }

    public static final Parcelable.Creator<PyroInputBean> CREATOR = new Parcelable.Creator() {
        @Override
        public PyroInputBean createFromParcel(Parcel source) {
            return new PyroInputBean(source);
        }

        @Override
        public PyroInputBean[] newArray(int size) {
            return new PyroInputBean[size];
        }
    };

    protected final PyroInputBean copy() throws CloneNotSupportedException{
        // Object.clone already copies every field shallowly; the assignments below restate those
        // values, and the one that changes the result is the separate copy of areas.
        PyroInputBean bean = (PyroInputBean) super.clone();
        try {
            bean.bypass = this.bypass;
            bean.type = this.type;
            // If areas is null this throws, the catch below swallows it, and copy returns null.
            bean.areas = (AreaReference) this.areas.clone();
            bean.location = this.location;
            bean.name = this.name;
            bean.order = this.order;
            bean.inputId = this.inputId;
            bean.serialNo = this.serialNo;
            bean.version= this.version;
            return bean;
        }catch (Exception e){
            return null;
        }
    }
}
