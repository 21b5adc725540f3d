/*
 * Checks a camera-and-device listing response for errors and returns true; the body's contents are
 * not parsed here.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 获取设备与监控点 response class: true once the server answered.
 */
public class GetCamerasAndDevicesResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        // A failed check throws, so true comes back only for a JSON body whose resultCode is 0 or
        // absent.
        checkResponse(response);
        return true;
    }
}
