package com.hikvision.hikconnect.remoteplayback.manager;

/**
 * 回放速度，speed 为交给播放器的倍速
 */
public enum PLAYBACK_SPEED {
    ONE(1);

    public final int speed;

    PLAYBACK_SPEED(int speed) {
        this.speed = speed;
    }
}
