/*
 * Lets the user type a new alarm duration for an alarm host and saves it through
 * AlarmHostRepository. The field starts at the value passed in. Save checks the text, shows a
 * loading state and, once the host accepts, posts the type and the new value over EventBus and
 * closes the screen. A failure keeps the screen open and shows the error code.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmHostRepository;
import unnamed.DeviceSettingEvent;

/**
 * Sets a time of an alarm host (key_des_type 3: the alarm duration in seconds), starting from
 * key_origin_value; the value the host accepted is posted as a DeviceSettingEvent.
 */
public class AlarmTimeSettingActivity extends RootActivity {
    private String deviceSerial;
    private int desType;
    private EditText timeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_time_setting_activity);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The type is used only in the DeviceSettingEvent posted after saving, so the receiver
        // knows which setting changed. It defaults to 3 when the caller sent none.
        desType = getIntent().getIntExtra("key_des_type", 3);
        int originValue = getIntent().getIntExtra("key_origin_value", 0);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.alarm_time_setting_title);
        titleBar.addBackButton();
        timeEdit = (EditText) findViewById(R.id.alarm_time_et);
        timeEdit.setText(String.valueOf(originValue));
        findViewById(R.id.alarm_time_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String text = timeEdit.getText().toString();
        // Allowing at most nine characters keeps parseInt within int range: 999999999 fits, while
        // a ten-digit 9999999999 would exceed 2147483647.
        if (TextUtils.isEmpty(text) || text.length() > 9) {
            showToast(R.string.error_duration);
            return;
        }
        final int duration = Integer.parseInt(text);
        hideKeyboard();
        showLoadingIndefinite();
        AlarmHostRepository.setAlarmDuration(deviceSerial, duration).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onResult(Object result, From from) {
                dismissLoading();
                // Posts the duration the host has just accepted, so listeners can show it without
                // reloading.
                EventBus.getDefault().post(new DeviceSettingEvent(desType, duration));
                finish();
            }

            @Override
            public void onError(BaseException e) {
                super.onError(e);
                dismissLoading();
                showToastWithCount(R.string.operational_fail, e.getErrorCode());
            }
        });
    }
}
