package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 探测器绑定摄像机 response class: true once the server accepted it.
 */
public class DetectorBindDeviceResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        return true;
    }
}
