/*
 * Bean holding one index code string with a plain getter and setter; the code stays null until
 * setIndexCode is called.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Asks for the picture code.
 */
public class GetImageCode extends BaseInfo {
    private String indexCode;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }
}
