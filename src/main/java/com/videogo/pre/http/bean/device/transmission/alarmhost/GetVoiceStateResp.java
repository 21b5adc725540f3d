package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Voice prompt of an alarm host: whether the host has one (soundEnable 1), whether it is on
 * (soundStatus 1), and the active prompt setting.
 */
public class GetVoiceStateResp extends BaseResp {
    private int soundEnable;
    private int soundStatus;
    public int active;

    public int getSoundEnable() {
        return soundEnable;
    }

    public int getSoundStatus() {
        return soundStatus;
    }
}
