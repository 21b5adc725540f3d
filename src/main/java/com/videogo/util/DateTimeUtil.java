package com.videogo.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the app shows them and as the servers send them. */
public class DateTimeUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";
    public static final String TIME = "HH:mm:ss";
    public static final String HOUR_MINUTE = "HH:mm";

    /** Forms a server time may come in. */
    private static final String[] PARSE_PATTERNS = {DATE_TIME, "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMdd'T'HHmmss",
            "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm", DATE};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String a(Date date, String pattern) {
        return date == null ? null : format(date, pattern);
    }

    /** text in pattern as a Date, null when it does not parse. */
    public static Date a(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar a(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** A server time (see PARSE_PATTERNS, or milliseconds) as a Calendar, null when it does not parse. */
    public static Calendar d(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                Date date = format.parse(text);
                if (date != null) {
                    return toCalendar(date);
                }
            } catch (ParseException e) {
                // next pattern
            }
        }
        try {
            return a(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String d(Calendar calendar) {
        return calendar == null ? null : format(calendar.getTime(), DATE_TIME);
    }

    public static Calendar parseTime(String text) {
        return d(text);
    }

    /** A server time in milliseconds, 0 when it does not parse. */
    public static long parseToMillis(String text) {
        Calendar calendar = d(text);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static String c(Calendar calendar) {
        return d(calendar);
    }

    /** The day of date as the date bars show it ("yyyy-MM-dd"). */
    public static String c(Date date) {
        return dateToDateString(date);
    }

    public static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar toCalendar(long millis) {
        return a(millis);
    }

    /** 00:00:00.000 of the day of date. */
    public static Calendar beginDateCalendar(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String formatDateTime(Date date) {
        return a(date, DATE_TIME);
    }

    public static String formatTime(Calendar calendar) {
        return calendar == null ? null : format(calendar.getTime(), TIME);
    }

    public static String calendarToDateString(Calendar calendar) {
        return calendar == null ? null : format(calendar.getTime(), DATE);
    }

    public static String calendarToTimeString(Calendar calendar) {
        return calendar == null ? null : format(calendar.getTime(), HOUR_MINUTE);
    }

    public static String dateToDateString(Date date) {
        return a(date, DATE);
    }
}
