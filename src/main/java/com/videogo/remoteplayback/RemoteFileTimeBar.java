/*
 * Draws a day timeline for playback: a 24-hour scale with a tick and label for each hour, and a
 * filled band for each cloud file held by the attached RemoteFileSearch. The view is measured one
 * screen width wider than the day, half on each side, so either end of the scale can sit at the
 * screen's middle. Attaching a search asks for a new layout and a redraw. The bands take their x
 * positions from that search's getOffsetByTime, added to the scale's left end.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 回放时间条：一天 24 小时的刻度和当天各录像文件的时段，左右各留半个屏宽，使零点和 24 点都能滚到屏幕中线
 */
public class RemoteFileTimeBar extends View {

    private static final int HOURS = 24;

    private RemoteFileSearch fileSearch;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filePaint = new Paint();
    private final float hourWidth;

    public RemoteFileTimeBar(Context context) {
        this(context, null);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // One hour is 60 dp, so at density 2 an hour is 120 px and the day is 2880 px.
        hourWidth = 60 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
        filePaint.setColor(0xFF9CCFF2);
    }

    public void setFileSearch(RemoteFileSearch fileSearch) {
        this.fileSearch = fileSearch;
        refresh();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** 整个时间条的宽度 */
    public float getViewWidth() {
        // At density 2 on a 1080 px screen this is 120 * 24 + 1080 = 3960 px.
        return hourWidth * HOURS + getScreenWidth();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The parent's width spec is ignored; only the height follows it.
        setMeasuredDimension((int) getViewWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale starts half a screen in, for example at 540 px on a 1080 px screen, and hour h
        // sits at start + h * hourWidth.
        float start = getScreenWidth() / 2f;
        float bottom = getHeight();
        if (fileSearch != null) {
            for (CloudFile file : fileSearch.cloudFiles) {
                Calendar begin = DateTimeUtil.parseTime(file.getStartTime());
                Calendar end = DateTimeUtil.parseTime(file.getStopTime());
                // A file whose start or stop time does not parse gets no band.
                if (begin != null && end != null) {
                    canvas.drawRect(start + fileSearch.getOffsetByTime(begin.getTimeInMillis(), (int) getViewWidth(), getScreenWidth()), 0,
                            start + fileSearch.getOffsetByTime(end.getTimeInMillis(), (int) getViewWidth(), getScreenWidth()), bottom, filePaint);
                }
            }
        }
        canvas.drawLine(start, bottom - 1, start + hourWidth * HOURS, bottom - 1, linePaint);
        // Runs 25 times so both the 00:00 and the 24:00 ticks are drawn; each tick covers the
        // lower third of the height, and its label sits at half height, 2 px right of the tick.
        for (int hour = 0; hour <= HOURS; hour++) {
            float x = start + hour * hourWidth;
            canvas.drawLine(x, bottom, x, bottom * 2 / 3, linePaint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x + 2, bottom / 2, textPaint);
        }
    }
}
