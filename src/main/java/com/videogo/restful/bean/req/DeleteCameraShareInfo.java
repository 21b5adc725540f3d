package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A camera share to delete.
 */
public class DeleteCameraShareInfo extends BaseInfo {
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
