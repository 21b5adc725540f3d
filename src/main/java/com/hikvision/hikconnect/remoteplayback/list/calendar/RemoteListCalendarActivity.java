/*
 * Lets the user pick a playback day from a full-screen CalendarView. Days after the moment the
 * screen opens cannot be chosen, and queryDate is preselected when it is given. The first day
 * change returns that day at local midnight as click_date with RESULT_OK and closes the screen.
 */
package com.hikvision.hikconnect.remoteplayback.list.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CalendarView;

import com.videogo.main.RootActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 回放日期选择：打开时选中 queryDate，不能选今天以后的日期；选中的日期（当天 0 点）
 * 以 click_date 返回给回放页面
 */
public class RemoteListCalendarActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarView calendarView = new CalendarView(this);
        calendarView.setBackgroundColor(Color.WHITE);
        // The limit is taken once, when the screen is created.
        calendarView.setMaxDate(System.currentTimeMillis());
        Date queryDate = (Date) getIntent().getSerializableExtra("queryDate");
        if (queryDate != null) {
            calendarView.setDate(queryDate.getTime(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // clear() drops the current time's fields, so the returned Date has zero
                // milliseconds and starts exactly at 00:00:00; the month stays zero-based, as
                // CalendarView supplies it.
                day.clear();
                day.set(year, month, dayOfMonth, 0, 0, 0);
                Intent data = new Intent();
                data.putExtra("click_date", day.getTime());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(calendarView);
    }
}
