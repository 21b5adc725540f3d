/*
 * Request bean for one page of messages: a last-time string, a page size and two int codes for
 * query and sender type, all four read through getters only.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Query of one page of leave messages.
 */
public class GetLeaveList extends BaseInfo {
    private String lastTime;
    private int pageSize;
    private int queryType;
    private int senderType;

    public String getLastTime() {
        return lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public int getSenderType() {
        return senderType;
    }
}
