/*
 * Fills a small page from AlarmLogManager's cached alarm list: the first entry is shown as the
 * newest, and the size of the whole list is shown as the count. Nothing is loaded here, so the
 * cache must already be filled when the page starts. Either button closes the page, and the view
 * button first opens MessageActivity.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.MessageActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.main.RootActivity;

import java.util.List;

import unnamed.AlarmLogManager;

/**
 * Shown when the app comes to the front after push notifications arrived: the newest alarm and the
 * number of new alarms, with a button that opens the alarm messages.
 */
public class NotifierActivity extends RootActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifier_page);
        List<AlarmLogInfoEx> alarmLogs = AlarmLogManager.getInstance().cachedAlarmLogs;
        // The return is needed because finish() does not end onCreate, and get(0) below would
        // throw on an empty list.
        if (alarmLogs == null || alarmLogs.isEmpty()) {
            finish();
            return;
        }
        AlarmLogInfoEx newest = alarmLogs.get(0);
        ((TextView) findViewById(R.id.notifier_device_tv)).setText(newest.getDeviceName());
        ((TextView) findViewById(R.id.notifier_time_tv)).setText(newest.alarmTime);
        ((TextView) findViewById(R.id.notifier_count_tv)).setText(getString(R.string.notifier_new_alarm_count, alarmLogs.size()));
        findViewById(R.id.notifier_view_btn).setOnClickListener(this);
        findViewById(R.id.notifier_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notifier_view_btn) {
            startActivity(new Intent(this, MessageActivity.class));
        }
        finish();
    }
}
