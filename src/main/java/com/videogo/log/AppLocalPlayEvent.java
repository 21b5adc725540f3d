package com.videogo.log;

import com.ezviz.ezvizlog.EzvizLog;
import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** One play of a channel: kind (1 local, 3 real play, 4 playback), device, channel, mode, result and times. */
public final class AppLocalPlayEvent extends HCEvent {

    /** 播放类型 */
    @SerializedName("type")
    public int type;

    /** 设备序列号 */
    @SerializedName("serial")
    public String serial;

    /** 通道号 */
    @SerializedName("channel")
    public int channel;

    /** 取流方式 */
    @SerializedName("mode")
    public int mode;

    /** 开始时间 */
    @SerializedName("st")
    public long startTime = System.currentTimeMillis();

    /** 出图耗时 (ms), -1 before the first picture */
    @SerializedName("cost")
    public long cost = -1;

    /** 播放时长 (ms) */
    @SerializedName("duration")
    public long duration;

    /** 1 when the play failed */
    @SerializedName("fail")
    public int d;

    /** 错误码 */
    @SerializedName("error_code")
    public int e;

    /** 分辨率, width*height */
    @SerializedName("resolution")
    public String g;

    public AppLocalPlayEvent(int type, String serial, int channel, int mode) {
        super("app_local_play");
        this.type = type;
        this.serial = serial;
        this.channel = channel;
        this.mode = mode;
    }

    /** The play ended at time: the event is logged. */
    public void onPlayEnd(long time) {
        duration = time - startTime;
        EzvizLog.log(this);
    }

    /** The first picture showed at time. */
    public void onFirstPicture(long time) {
        cost = time - startTime;
    }
}
