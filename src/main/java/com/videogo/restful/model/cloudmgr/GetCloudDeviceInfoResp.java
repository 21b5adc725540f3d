/*
 * Turns a cloud device response into a CloudDeviceInfo: checkResponse runs on the body first, then
 * its "cloudDevice" object is copied into a new bean by ReflectionUtils.convertJsonObject.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云存储设备信息 response class: the state from the "cloudDevice" object, or null without one.
 */
public class GetCloudDeviceInfoResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        JSONObject jsonObject = new JSONObject(response).optJSONObject("cloudDevice");
        // optJSONObject gives null when the key is absent or its value is no object, so callers
        // get null here rather than an empty bean.
        if (jsonObject == null)
        {
            return null;
        }
        CloudDeviceInfo info = new CloudDeviceInfo();
        ReflectionUtils.convertJsonObject(jsonObject, info);
        return info;
    }
}
