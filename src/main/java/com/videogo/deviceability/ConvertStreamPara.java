package com.videogo.deviceability;

/** Size and bitrate a recorded stream is converted to for playback. */
public class ConvertStreamPara {

    public int width;
    public int height;
    public int bitrate;

    public ConvertStreamPara(int width, int height, int bitrate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
