/*
 * Request bean changing an existing share, picked by uuid, with a new password and begin and end
 * time strings; every field is exposed only through a getter.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * New time span or password of a camera share.
 */
public class ModifyCameraShareInfo extends BaseInfo {
    private String uuid;
    private String password;
    private String beginTime;
    private String endTime;

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
