// Stand-in for the event-log library: the base of an event, written as JSON under its system name.
package com.ezviz.ezvizlog;

import com.google.gson.annotations.SerializedName;

public abstract class HCEvent {
    @SerializedName("systemName")
    public final String systemName;

    @SerializedName("t")
    public long time = System.currentTimeMillis();

    protected HCEvent(String systemName) {
        this.systemName = systemName;
    }
}
