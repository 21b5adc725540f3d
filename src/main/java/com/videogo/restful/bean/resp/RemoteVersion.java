/*
 * Carries the server's offer of a newer app build: update type, version name, download address,
 * package size and change log. The Parcel constructor reads the five fields in exactly the order
 * writeToParcel writes them. A Parcel holds no field names, so the two methods must change
 * together, or the values are read back into the wrong fields.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest app version the server offers; it travels to the update screen as a Parcelable.
 */
public class RemoteVersion implements Parcelable {
    private int updateType;
    private String latestVersionName;
    private String apkUrl;
    private long apkSize;
    private String changLog;

    public RemoteVersion() {
    }

    /**
     * Reads int, string, string, long, string, the same order writeToParcel uses.
     */
    protected RemoteVersion(Parcel in) {
        updateType = in.readInt();
        latestVersionName = in.readString();
        apkUrl = in.readString();
        apkSize = in.readLong();
        changLog = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<RemoteVersion> CREATOR = new Creator<RemoteVersion>() {
        @Override
        public RemoteVersion createFromParcel(Parcel in) {
            return new RemoteVersion(in);
        }

        @Override
        public RemoteVersion[] newArray(int size) {
            return new RemoteVersion[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(updateType);
        dest.writeString(latestVersionName);
        dest.writeString(apkUrl);
        dest.writeLong(apkSize);
        dest.writeString(changLog);
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getChangLog() {
        return changLog;
    }
}
