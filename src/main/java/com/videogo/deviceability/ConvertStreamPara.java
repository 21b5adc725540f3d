package com.videogo.deviceability;

/** Size and bitrate a recorded stream is converted to for playback: a width, b height, c bitrate. */
public class ConvertStreamPara {

    public int a;
    public int b;
    public int c;

    public ConvertStreamPara(int width, int height, int bitrate) {
        this.a = width;
        this.b = height;
        this.c = bitrate;
    }
}
