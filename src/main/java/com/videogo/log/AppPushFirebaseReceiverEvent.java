package com.videogo.log;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** A push arrived through Firebase: its id, kind, the server's send time and the push version. */
public final class AppPushFirebaseReceiverEvent extends HCEvent {

    @SerializedName("push_id")
    public String pushId;

    @SerializedName("type")
    public int type;

    /** 服务器发送时间 */
    @SerializedName("server_time")
    public String serverTime;

    @SerializedName("ver")
    public String version;

    public AppPushFirebaseReceiverEvent(String pushId, int type, String serverTime, String version) {
        super("app_push_fcm_receive");
        this.pushId = pushId;
        this.type = type;
        this.serverTime = serverTime;
        this.version = version;
    }
}
