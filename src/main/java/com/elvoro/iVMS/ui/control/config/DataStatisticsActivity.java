/*
 * On each resume, reads the counters from LocalInfo and shows them through Utils.formatSize. The
 * day and month counters are shown only when dateStamp matches today's date or month, and 0
 * otherwise.
 */
package com.elvoro.iVMS.ui.control.config;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.LocalInfo;

/**
 * The mobile-data traffic of the cloud streams that FlowStatManager counts: today, this month and in
 * total. A day or month the counters were last written in that has passed shows 0.
 */
public class DataStatisticsActivity extends RootActivity {
    private TextView todayText;
    private TextView monthText;
    private TextView totalText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_statistics_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.data_statistics_title);
        titleBar.addBackButton();
        todayText = (TextView) findViewById(R.id.data_statistics_today_tv);
        monthText = (TextView) findViewById(R.id.data_statistics_month_tv);
        totalText = (TextView) findViewById(R.id.data_statistics_total_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalInfo info = LocalInfo.getInstance();
        // Formatted as yyyyMMdd, so the first six characters are year and month.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A missing stamp counts as a past day and a past month, so both show 0.
        String last = info.dateStamp == null ? "" : info.dateStamp;
        boolean sameDay = today.equals(last);
        // The length check keeps substring from failing on a short stamp. A stamp from an earlier
        // day of this month still shows the month counter but 0 for today.
        boolean sameMonth = last.length() >= 6 && today.substring(0, 6).equals(last.substring(0, 6));
        todayText.setText(Utils.formatSize(sameDay ? info.todayFlow : 0));
        monthText.setText(Utils.formatSize(sameMonth ? info.monthFlow : 0));
        // The total has no date check.
        totalText.setText(Utils.formatSize(info.totalFlow));
    }
}
