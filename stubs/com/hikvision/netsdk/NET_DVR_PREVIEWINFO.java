// Stand-in for the native network SDK, which can't be had here: what a live view asks for.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    /** 0 main stream, 1 sub-stream. */
    public int dwStreamType;
}
