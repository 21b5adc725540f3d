/*
 * Mutable request bean for one page of leave messages of one device. It carries the same paging
 * fields as GetLeaveList, plus the device serial and a leave message type. Each field has a plain
 * getter and setter.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Query of one page of leave messages of one device.
 */
public class GetLeavesBySerialInfo extends BaseInfo {
    private String serial;
    /**
     * Kept as a string; the class neither parses nor checks it, so its format is whatever the
     * caller sets.
     */
    private String lastTime;
    /**
     * Defaults to 0 until setPageSize is called; no lower or upper bound is enforced here.
     */
    private int pageSize;
    private int queryType;
    private int senderType;
    /**
     * An int code like queryType and senderType; its setter accepts any value.
     */
    private int leaveMessageType;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getLeaveMessageType() {
        return leaveMessageType;
    }

    public void setLeaveMessageType(int leaveMessageType) {
        this.leaveMessageType = leaveMessageType;
    }
}
