package com.videogo.restful.bean.resp;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm (defence) plan of a camera: whether it is on (enable 1) and the periods of each
 * weekday. It goes to the server as JSON.
 */
public class DefencePlanInfo {
    private String subSerial;
    private int channelNo;
    private int enable;
    private List<WeekPlan> weekPlans = new ArrayList<WeekPlan>();

    public DefencePlanInfo() {
    }

    public DefencePlanInfo(String subSerial, int channelNo) {
        this.subSerial = subSerial;
        this.channelNo = channelNo;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public List<WeekPlan> getWeekPlans() {
        return weekPlans;
    }

    public void setWeekPlans(List<WeekPlan> weekPlans) {
        this.weekPlans = weekPlans;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * A deep copy, so edits to the copy's week plans leave this plan as it is.
     */
    public DefencePlanInfo newCopy() {
        return new Gson().fromJson(toJson(), DefencePlanInfo.class);
    }
}
