package com.elvoro.iVMS.ui.control.config;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.LocalInfo;

/**
 * The mobile data the streams used today, this month and in total (LocalInfo's flow counters, which
 * FlowStatManager fills); the user may clear them.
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
        titleBar.setTitle(R.string.data_statistics);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        todayText = (TextView) findViewById(R.id.data_statistics_today_tv);
        monthText = (TextView) findViewById(R.id.data_statistics_month_tv);
        totalText = (TextView) findViewById(R.id.data_statistics_total_tv);
        findViewById(R.id.data_statistics_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DataStatisticsActivity.this)
                        .setMessage(R.string.clear_all_confirm)
                        .setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LocalInfo info = LocalInfo.getInstance();
                                info.saveTodayFlow(0);
                                info.saveMonthFlow(0);
                                info.saveTotalFlow(0);
                                showFlows();
                            }
                        })
                        .setNegativeButton(R.string.kCancel, null)
                        .show();
            }
        });
        showFlows();
    }

    /** The day and month counters count from the date stamp of their last change (yyyyMMdd). */
    private void showFlows() {
        LocalInfo info = LocalInfo.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String stamp = info.dateStamp == null ? "" : info.dateStamp;
        long todayFlow = today.equals(stamp) ? info.todayFlow : 0;
        long monthFlow = stamp.length() >= 6 && today.startsWith(stamp.substring(0, 6)) ? info.monthFlow : 0;
        todayText.setText(getString(R.string.data_statistics_today, Formatter.formatFileSize(this, todayFlow)));
        monthText.setText(getString(R.string.data_statistics_month, Formatter.formatFileSize(this, monthFlow)));
        totalText.setText(getString(R.string.data_statistics_total, Formatter.formatFileSize(this, info.totalFlow)));
    }
}
