/*
 * Holds one weekday's list of periods of an alarm plan. It turns the day index into a localized
 * name through Android string resources.
 */
package com.videogo.restful.bean.resp;

import android.content.Context;

import com.hikvision.hikconnect.R;

import java.util.List;

/**
 * The periods of one weekday (0 Monday to 6 Sunday) of an alarm plan.
 */
public class WeekPlan {
    private int weekDay;
    /**
     * Stored by reference; the setter does not copy it, and it is null until set.
     */
    private List<TimePlanInfo> timePlan;

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public List<TimePlanInfo> getTimePlan() {
        return timePlan;
    }

    public void setTimePlan(List<TimePlanInfo> timePlan) {
        this.timePlan = timePlan;
    }

    /**
     * The weekday's name in the app's language.
     */
    public String getWeekDayStr(Context context) {
        // 0 to 5 map to Monday to Saturday. Every other value, 6 and also out-of-range ones such
        // as -1 or 7, falls to default and reads as Sunday. For example, weekDay 3 returns
        // R.string.thursday.
        switch (weekDay) {
            case 0:
                return context.getString(R.string.monday);
            case 1:
                return context.getString(R.string.tuesday);
            case 2:
                return context.getString(R.string.wednesday);
            case 3:
                return context.getString(R.string.thursday);
            case 4:
                return context.getString(R.string.friday);
            case 5:
                return context.getString(R.string.saturday);
            // Catches 6 as well as any invalid index, so the method never returns null.
            default:
                return context.getString(R.string.sunday);
        }
    }
}
