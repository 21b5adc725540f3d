/*
 * Declares only the callback through which the chosen channels are handed over for playback.
 */
package com.hikvision.hikconnect.widget.playback;

import com.hikvision.hikconnect.realplay.BaseDmInfo;

import java.util.List;

/**
 * 回放页的通道选择列表
 */
public class PlayBackChannelListControl {

    /** 选定要回放的通道 */
    public interface OnChannelsSelectedListener {
        void onBaseDevicesSelected(List<BaseDmInfo> devices);
    }
}
