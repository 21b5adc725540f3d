package com.videogo.filesmgt;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video the user captured or downloaded, as listed by the image provider
 * (columns _id, type, filePath, thumbPath, downloadComplete, folderName, createdTime, osdTime, user,
 * and the cameraID and deviceID it was taken from).
 */
public class Image implements Parcelable {

    public static final String AUTHORITY = "be.quanovik.accesscontrol.images";

    /** Media type of a picture (type 0) and of a video (type 1). */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /** Where images are listed, inserted and deleted. */
    public static class Provider {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/images");
        /** One row per folder (folderName, yyyyMMdd). */
        public static final Uri FOLDER_URI = Uri.parse("content://" + AUTHORITY + "/folders");
    }

    /** The image table. */
    public static class Columns {
        public static final Uri CONTENT_URI = Provider.CONTENT_URI;
        public final Uri contentUri = CONTENT_URI;
    }

    public String filePath;
    public String thumbPath;
    public String displayName;
    /** TYPE_IMAGE or TYPE_VIDEO. */
    public int type;
    /** Folder date, yyyy.MM.dd. */
    public String date;
    public boolean downloading;
    public boolean selected;
    /** filePath and type under the names the preview reads. */
    public String path;
    public int mediaType;

    public Image() {
    }

    protected Image(Parcel in) {
        filePath = in.readString();
        thumbPath = in.readString();
        displayName = in.readString();
        type = in.readInt();
        date = in.readString();
        downloading = in.readInt() != 0;
        path = filePath;
        mediaType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath != null ? filePath : path);
        dest.writeString(thumbPath);
        dest.writeString(displayName);
        dest.writeInt(filePath != null ? type : mediaType);
        dest.writeString(date);
        dest.writeInt(downloading ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
