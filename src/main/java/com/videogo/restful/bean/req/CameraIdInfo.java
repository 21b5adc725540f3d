/*
 * Request bean holding one camera id, exposed only through its getter; no setter is declared.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A camera, by id.
 */
public class CameraIdInfo extends BaseInfo {
    private String cameraId;

    public String getCameraId() {
        return cameraId;
    }
}
