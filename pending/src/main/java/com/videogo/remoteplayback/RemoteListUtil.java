package com.videogo.remoteplayback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the record lists.
 */
public class RemoteListUtil {

    /** The time as the stream and CAS parameters take it ("yyyy-MM-dd'T'HH:mm:ss"), "" for none. */
    public static String a(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime());
    }
}
