/*
 * Log event for a tapped push notification, carrying the push id under the key push_id.
 */
package com.videogo.log;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** The user opened a push notification. */
public final class AppPushClickEvent extends HCEvent {

    /** 推送id */
    @SerializedName("push_id")
    public String pushId;

    public AppPushClickEvent(String pushId) {
        // The event name under which this click is logged.
        super("app_push_click");
        this.pushId = pushId;
    }
}
