package com.videogo.log;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** The user answered (1) or refused (0) a call of a door station. */
public final class AppCallClickEvent extends HCEvent {

    /** 设备序列号 */
    @SerializedName("serial")
    public String deviceId;

    /** 呼叫时间 */
    @SerializedName("call_time")
    public String callTime;

    /** 操作 */
    @SerializedName("answer")
    public int answer;

    public AppCallClickEvent(String deviceId, String callTime, int answer) {
        super("app_call_click");
        this.deviceId = deviceId;
        this.callTime = callTime;
        this.answer = answer;
    }
}
