package com.videogo.report.realplay;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.report.StatisticsEvent;

import java.util.ArrayList;
import java.util.List;

/** The report of one real play: device, channel, network, result, times and the stream statistics. */
public final class RealPlayReportInfo extends HCEvent {

    /** 设备序列号 */
    @SerializedName("serial")
    public String f;

    /** 通道号 */
    @SerializedName("channel")
    public int g;

    /** 设备网络类型 */
    @SerializedName("dev_net")
    public int n;

    /** Video quality: 0 to 2 by the camera's level, 3 for any other level */
    @SerializedName("quality")
    public int o;

    /** The play window */
    @SerializedName("window")
    public int p;

    /** The play mode (number of windows) */
    @SerializedName("mode")
    public int q;

    /** 结果, 0 failed */
    @SerializedName("result")
    public int r = 1;

    /** 1 when the phone had a network at the end */
    @SerializedName("net")
    public int s;

    /** 根统计 */
    @SerializedName("root")
    public String t;

    @SerializedName("start")
    public long startTime;

    @SerializedName("stop")
    public long stopTime;

    private final List<String> subStatistics = new ArrayList<String>();

    public RealPlayReportInfo() {
        super("app_real_play");
    }

    /** The play started at time. */
    public void start(long time) {
        startTime = time;
        stopTime = 0;
        subStatistics.clear();
    }

    /** The play stopped now. */
    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /** The statistics of each stream of the play. */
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
            events.add(new StatisticsEvent("app_real_play_stream", item));
        }
        return events;
    }
}
