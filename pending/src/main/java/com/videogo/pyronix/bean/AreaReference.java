package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入或故障所属的分区
 */
public class AreaReference implements Parcelable, Cloneable {
    public List<Integer> areaIds = new ArrayList<>();

    public AreaReference() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        AreaReference reference = (AreaReference) super.clone();
        reference.areaIds = new ArrayList<>(this.areaIds);
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.areaIds);
    }

    protected AreaReference(Parcel in) {
        in.readList(this.areaIds, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaReference> CREATOR = new Parcelable.Creator<AreaReference>() {
        @Override
        public AreaReference createFromParcel(Parcel source) {
            return new AreaReference(source);
        }

        @Override
        public AreaReference[] newArray(int size) {
            return new AreaReference[size];
        }
    };
}
