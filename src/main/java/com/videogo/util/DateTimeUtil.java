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

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : format(date, pattern);
    }

    /** text in pattern as a Date, null when it does not parse. */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** A server time (see PARSE_PATTERNS, or milliseconds) as a Calendar, null when it does not parse. */
    public static Calendar parseTime(String text) {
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
            return toCalendar(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String formatDateTime(Calendar calendar) {
        return calendar == null ? null : format(calendar.getTime(), DATE_TIME);
    }

    /** A server time in milliseconds, 0 when it does not parse. */
    public static long parseToMillis(String text) {
        Calendar calendar = parseTime(text);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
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
        return formatDate(date, DATE_TIME);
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

    /** The day of date as the date bars show it ("yyyy-MM-dd"). */
    public static String dateToDateString(Date date) {
        return formatDate(date, DATE);
    }
}
