package com.videogo.report.playback;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.report.StatisticsEvent;

import java.util.ArrayList;
import java.util.List;

/** The report of one playback: device, channel, network, how it was played, times and the statistics. */
public final class PlayBackReportInfo extends HCEvent {

    /** 设备序列号 */
    @SerializedName("serial")
    public String e;

    /** 通道号 */
    @SerializedName("channel")
    public int f;

    /** 设备网络类型 */
    @SerializedName("dev_net")
    public int m;

    /** 取流方式 */
    @SerializedName("stream_type")
    public int n;

    /** 回放方式 */
    @SerializedName("mode")
    public int o;

    /** 根统计 */
    @SerializedName("root")
    public String p;

    @SerializedName("start")
    public long startTime;

    @SerializedName("stop")
    public long stopTime;

    private final List<String> subStatistics = new ArrayList<String>();

    public PlayBackReportInfo() {
        super("app_playback");
    }

    /** The playback started at time. */
    public void start(long time) {
        startTime = time;
        stopTime = 0;
        subStatistics.clear();
    }

    /** The playback stopped now. */
    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public void setSubStatistics(String[] statistics) {
        subStatistics.clear();
        if (statistics != null) {
            for (String item : statistics) {
                if (item != null) {
                    subStatistics.add(item);
                }
            }
        }
    }

    /** This report and one event per stream statistics, to log as a group. */
    public List<HCEvent> getEvents() {
        List<HCEvent> events = new ArrayList<HCEvent>();
        events.add(this);
        for (String item : subStatistics) {
            events.add(new StatisticsEvent("app_playback_stream", item));
        }
        return events;
    }
}
