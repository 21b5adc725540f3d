package com.hikvision.hikconnect.remoteplayback.manager;

/**
 * Playback speed: value is the multiple shown to listeners, speed the value handed to the player.
 */
public enum PLAYBACK_SPEED {
    ONE(1, 1);

    public final int value;
    public final int speed;

    PLAYBACK_SPEED(int value, int speed) {
        this.value = value;
        this.speed = speed;
    }
}
