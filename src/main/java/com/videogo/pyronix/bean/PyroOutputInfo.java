/*
 * Describes one output decoded from JSON short keys, with clone and Parcel support. Only the six
 * keyed fields travel through the Parcel, written and read in the same order; the index and timer
 * fields live on the object alone.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * pyronix输出信息
 */
public class PyroOutputInfo implements Parcelable,Cloneable{
    @SerializedName("R")
    public int outputId;
    @SerializedName("N")
    public String name;
    @SerializedName("T")
    private String type;
    @SerializedName("S")
    public int status;
    @SerializedName("P")
    public int pin;
    @SerializedName("E")
    public int enabled;
    public int index;
    public int timerEnabled;
    public int timerDuration;
    public int remainingTime;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.outputId);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.pin);
        dest.writeInt(this.enabled);
    }

    public PyroOutputInfo() {
    }

    protected PyroOutputInfo(Parcel in) {
        this.outputId = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
        this.status = in.readInt();
        this.pin = in.readInt();
        this.enabled = in.readInt();
    }

    public static final Parcelable.Creator<PyroOutputInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public PyroOutputInfo createFromParcel(Parcel source) {
            return new PyroOutputInfo(source);
        }

        @Override
        public PyroOutputInfo[] newArray(int size) {
            return new PyroOutputInfo[size];
        }
    };

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field, including the four not listed below, so the clone keeps
        // index and timer values too.
        PyroOutputInfo pyroOutputInfo = (PyroOutputInfo) super.clone();
        pyroOutputInfo.enabled = this.enabled;
        pyroOutputInfo.name = this.name;
        pyroOutputInfo.pin = this.pin;
        pyroOutputInfo.outputId = this.outputId;
        pyroOutputInfo.status = this.status;
        pyroOutputInfo.type = this.type;
        return pyroOutputInfo;
    }
}
