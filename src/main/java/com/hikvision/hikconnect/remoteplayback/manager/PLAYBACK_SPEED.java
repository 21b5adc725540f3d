package com.hikvision.hikconnect.remoteplayback.manager;

/**
 * Playback speed: value is the multiple of normal speed, speed the player's rate type for it
 * (as MediaPlaybackController.zoomTo maps them).
 */
public enum PLAYBACK_SPEED {
    ONE_SIXTEENTH(0.0625f, 9),
    ONE_EIGHTH(0.125f, 7),
    ONE_QUARTER(0.25f, 5),
    ONE_HALF(0.5f, 3),
    ONE(1, 1),
    TWO(2, 2),
    FOUR(4, 4),
    EIGHT(8, 6),
    SIXTEEN(16, 8);

    public final float value;
    public final int speed;

    PLAYBACK_SPEED(float value, int speed) {
        this.value = value;
        this.speed = speed;
    }

    /** The multiple as shown: 1/16X ... 1X ... 16X. */
    public String getLabel() {
        return (value < 1 ? "1/" + Math.round(1 / value) : String.valueOf(Math.round(value))) + "X";
    }
}
