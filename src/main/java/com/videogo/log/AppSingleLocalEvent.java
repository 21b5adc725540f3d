/*
 * Log event describing one local device of the user, sent with its list index, name, serial,
 * address and channel count.
 */
package com.videogo.log;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** One local device of the user: name, serial, address and channel count. */
public final class AppSingleLocalEvent extends HCEvent {

    /**
     * Each SerializedName gives the key Gson writes for that field in the logged record.
     */
    @SerializedName("index")
    public String index;

    @SerializedName("name")
    public String name;

    @SerializedName("serial")
    public String serial;

    @SerializedName("address")
    public String address;

    /**
     * Logged under the key channels.
     */
    @SerializedName("channels")
    public int channelCount;

    public AppSingleLocalEvent(String index, String name, String serial, String address, int channelCount) {
        super("app_single_local");
        this.index = index;
        this.name = name;
        this.serial = serial;
        this.address = address;
        this.channelCount = channelCount;
    }
}
