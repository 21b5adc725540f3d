/*
 * Parameters of a query for one page of alarm messages, added to the session and client type from
 * BaseInfo.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Query of one page of alarm messages.
 */
public class AlarmsGetPage extends BaseInfo {
    /**
     * Only the end time and the paging fields have setters; the serial, type, start time and check
     * state stay null or 0 unless they are set by reflection.
     */
    private String deviceSerial;
    private int alarmType;
    private String alarmStart;
    private String alarmEnd;
    private int checkState;
    private int pageStart;
    private int pageSize;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmStart() {
        return alarmStart;
    }

    public String getAlarmEnd() {
        return alarmEnd;
    }

    public void setAlarmEnd(String alarmEnd) {
        this.alarmEnd = alarmEnd;
    }

    public int getCheckState() {
        return checkState;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
