package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Statistics data to upload, as JSON.
 */
public class StatReport extends BaseInfo {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
