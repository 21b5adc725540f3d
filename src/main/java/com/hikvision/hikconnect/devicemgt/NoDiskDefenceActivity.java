package com.hikvision.hikconnect.devicemgt;

/**
 * The defence screen opened from the device settings: the defence mode screen of the device,
 * which itself tells the models apart (EXTRA_IS_A1 says the device is an A1 alarm host).
 */
public class NoDiskDefenceActivity extends DeviceDefenceModeActivity {
    public static final String EXTRA_IS_A1 = "com.videogo.EXTRA_IS_A1";
}
