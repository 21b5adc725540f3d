/*
 * Request bean pairing an int report type with a string detail; both are exposed only through
 * getters.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A data report of the client.
 */
public class DataReport extends BaseInfo {
    private int infoType;
    private String infoDetail;

    public int getInfoType() {
        return infoType;
    }

    public String getInfoDetail() {
        return infoDetail;
    }
}
