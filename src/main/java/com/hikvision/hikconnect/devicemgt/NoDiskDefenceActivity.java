package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.os.Bundle;

import com.videogo.main.RootActivity;

/**
 * The defence screen opened from the device settings row, which names the screen by the device's kind
 * (EXTRA_IS_A1): an A1 alarm host opens its defence mode screen, any other device its detection alert
 * screen (the row's title and on/off state are theirs).
 */
public class NoDiskDefenceActivity extends RootActivity {
    public static final String EXTRA_IS_A1 = "com.videogo.EXTRA_IS_A1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, intent.getBooleanExtra(EXTRA_IS_A1, false) ? DeviceDefenceModeActivity.class
                : DetectionAlertActivity.class);
        startActivity(intent);
        finish();
    }
}
