/*
 * Response parser for interface 4563 that returns Boolean true once checkResponse has run on the
 * reply without throwing, reading nothing else from it.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4563, 退出共享设备接口
 */
public class QuitInviteResp extends BaseResponse {
    public QuitInviteResp() {
        interfaceCode = 4563;
    }

    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
        checkResponse(response);
        return true;
    }
}
