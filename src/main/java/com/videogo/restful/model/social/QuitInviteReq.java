/*
 * Builds the parameters for the quit-invite request from the common parameters plus the cameraId
 * of a CameraIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 4563, 退出共享设备接口
 */
public class QuitInviteReq extends BaseRequest {
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {

        // Called before the instanceof test, so it runs even when a non-CameraIdInfo argument
        // leads to a null return.
        addPublicParams(info);

        if (info instanceof CameraIdInfo) {
            CameraIdInfo cameraIdInfo = (CameraIdInfo) info;
            nvps.add(new BasicNameValuePair("cameraId", cameraIdInfo.getCameraId()));
            return nvps;
        }
        return null;
    }
}
