/*
 * One period of an alarm plan, a begin and an end time, plus a selection flag for the screen.
 */
package com.videogo.restful.bean.resp;

/**
 * One period of a day of an alarm plan, times as "HH:mm".
 */
public class TimePlanInfo {
    /**
     * Times stay text; nothing here checks the HH:mm form or that begin comes before end.
     */
    private String beginTime;
    private String endTime;
    /**
     * Marked transient, so mappers that honour that modifier skip it; it starts false.
     */
    private transient boolean selected;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
