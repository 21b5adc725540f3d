/*
 * Request bean switching one notification of a device on or off, picked by serial and an int
 * request type.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A notification switch of a device (status 1 on, 0 off).
 */
public class NotifySwitch extends BaseInfo {
    private String serial;
    private int reqType;
    private int status;

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    /**
     * Any int is stored as given; only 1 and 0 are named in the class comment.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
