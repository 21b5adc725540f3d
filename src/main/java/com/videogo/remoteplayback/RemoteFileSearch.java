/*
 * Holds one day's record search and converts between timeline scroll offsets and times of that
 * day. setQueryDate fixes the midnight that both converters measure from; until it runs they
 * return null and 0.
 */
package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一天的录像查询：查询日期（当天零点）、要播放的时间，以及时间条上的位置与时间的换算。
 * 时间条总长 viewWidth，其中左右各留半个屏宽，中间 viewWidth - screenWidth 对应一整天
 */
public class RemoteFileSearch {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** 查询日期，当天零点 */
    public Calendar searchDate;
    /** 要播放的时间 */
    public Calendar queryTime;
    /** 当天的文件已查询完 */
    public boolean searched;
    /** 当天查到的录像文件，时间条画出各自的时段 */
    public List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
    /** 查询已停止 */
    public boolean g;

    /**
     * 换到另一天时清除已查询的标记；同一天只更新播放时间
     */
    public void setQueryDate(Calendar time) {
        if (time == null) {
            return;
        }
        // Works on a clone so the caller's Calendar is left unchanged.
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // A new day resets searched and swaps in a new list; the same day keeps both, so files
        // already found stay.
        if (searchDate == null || searchDate.getTimeInMillis() != day.getTimeInMillis()) {
            searched = false;
            cloudFiles = new ArrayList<CloudFile>();
        }
        searchDate = day;
        queryTime = (Calendar) time.clone();
    }

    /**
     * 时间条滚动到 offset 时屏幕中线对应的时间；没有查询日期或宽度不够时为 null
     */
    public Calendar getTimeByOffset(int offset, float viewWidth, int screenWidth) {
        float dayWidth = viewWidth - screenWidth;
        if (searchDate == null || dayWidth <= 0) {
            return null;
        }
        // Example: viewWidth 2080 and screenWidth 1080 give dayWidth 1000; offset 500 gives ratio
        // 0.5, so 12:00. Offsets outside 0 to 1000 are clamped.
        float ratio = Math.max(0f, Math.min(1f, offset / dayWidth));
        // Caps the time at 23:59:59 so that an offset at the right end stays on the same day.
        long millis = Math.min(DAY_MILLIS - 1000, (long) (ratio * DAY_MILLIS));
        Calendar calendar = (Calendar) searchDate.clone();
        calendar.setTimeInMillis(searchDate.getTimeInMillis() + millis);
        return calendar;
    }

    /**
     * 让 time 落在屏幕中线时时间条应滚动到的位置
     */
    public float getOffsetByTime(long time, int viewWidth, int screenWidth) {
        int dayWidth = viewWidth - screenWidth;
        if (searchDate == null || dayWidth <= 0) {
            return 0f;
        }
        // Times before the day clamp to offset 0 and times after it to dayWidth; with dayWidth
        // 1000, 06:00 gives 250.
        long millis = time - searchDate.getTimeInMillis();
        millis = Math.max(0L, Math.min(DAY_MILLIS, millis));
        return (float) millis / DAY_MILLIS * dayWidth;
    }
}
