/*
 * Records one page visit built by HikStat.onPagePause: the page id, the start formatted as
 * yyyy-MM-dd HH:mm:ss and the duration in ms. It serialises to JSON keys p, st and d, and to a
 * Parcel so Detail can save it.
 */
package com.videogo.stat.log;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** One visit of a page: page id, start time and how long it was shown (ms). */
public class PageLog implements Parcelable {

    public int p;
    public String st;
    public long d;

    public PageLog(int p, String st, long d) {
        this.p = p;
        this.st = st;
        this.d = d;
    }

    /**
     * Reads int, string, long in the order writeToParcel writes them; a mismatch would misread
     * every later field.
     */
    protected PageLog(Parcel in) {
        p = in.readInt();
        st = in.readString();
        d = in.readLong();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("p", p).put("st", st).put("d", d);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(p);
        dest.writeString(st);
        dest.writeLong(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageLog> CREATOR = new Creator<PageLog>() {
        @Override
        public PageLog createFromParcel(Parcel in) {
            return new PageLog(in);
        }

        @Override
        public PageLog[] newArray(int size) {
            return new PageLog[size];
        }
    };
}
