/*
 * Holds a HikAction name with the number of times it was taken. HikStat increments c in place, and
 * the object turns into JSON with keys k and c, or into a Parcel for saving.
 */
package com.videogo.stat.log;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** How often one user action was taken. */
public class ActionLog implements Parcelable {

    /** The action (HikAction name). */
    public String k;
    /** Times taken. */
    public int c;

    public ActionLog(String k, int c) {
        this.k = k;
        this.c = c;
    }

    /**
     * Reads k then c, the order writeToParcel writes them; the two must change together.
     */
    protected ActionLog(Parcel in) {
        k = in.readString();
        c = in.readInt();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("k", k).put("c", c);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(k);
        dest.writeInt(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionLog> CREATOR = new Creator<ActionLog>() {
        @Override
        public ActionLog createFromParcel(Parcel in) {
            return new ActionLog(in);
        }

        @Override
        public ActionLog[] newArray(int size) {
            return new ActionLog[size];
        }
    };
}
