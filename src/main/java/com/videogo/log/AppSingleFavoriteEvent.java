package com.videogo.log;

import com.ezviz.ezvizlog.HCEvent;
import com.google.gson.annotations.SerializedName;

/** One favourite group of the user, with how many local and cloud devices it holds. */
public final class AppSingleFavoriteEvent extends HCEvent {

    @SerializedName("index")
    public String index;

    @SerializedName("name")
    public String name;

    @SerializedName("local_num")
    public int localDeviceNum;

    @SerializedName("cloud_num")
    public int cloudDeviceNum;

    public AppSingleFavoriteEvent(String index, String name, int localDeviceNum, int cloudDeviceNum) {
        super("app_single_favorite");
        this.index = index;
        this.name = name;
        this.localDeviceNum = localDeviceNum;
        this.cloudDeviceNum = cloudDeviceNum;
    }
}
