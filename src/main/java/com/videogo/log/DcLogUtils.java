package com.videogo.log;

import com.ezviz.ezvizlog.EzvizLog;
import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** Logs of the push messages received. */
public class DcLogUtils {

    /** A push arrived: its id, the phone's operator and the push kind. */
    static final class PushReceivedEvent extends HCEvent {
        @SerializedName("push_id")
        final String pushId;

        @SerializedName("operator")
        final String operator;

        @SerializedName("type")
        final int type;

        PushReceivedEvent(String pushId, String operator, int type) {
            super("app_push_receive");
            this.pushId = pushId;
            this.operator = operator;
            this.type = type;
        }
    }

    public static void logPushReceived(String pushId, String operator, int type) {
        EzvizLog.log(new PushReceivedEvent(pushId, operator, type));
    }
}
