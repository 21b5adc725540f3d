/*
 * Request bean saving the account's area as both an int id and a name; the two are set separately,
 * and nothing here keeps them consistent.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * The area chosen for the account.
 */
public class SaveArea extends BaseInfo {
    private int areaId;
    private String areaName;

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
