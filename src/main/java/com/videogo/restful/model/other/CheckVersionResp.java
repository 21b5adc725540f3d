/*
 * Turns a version-check response into a RemoteVersion bean, copied by ReflectionUtils from the
 * body's "version" object once checkResponse has run.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查版本 response class: the version from the "version" object, or null without one.
 */
public class CheckVersionResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        JSONObject jsonObject = new JSONObject(response).optJSONObject("version");
        // A missing or non-object "version" value makes optJSONObject give null, and null is then
        // returned instead of an empty bean.
        if (jsonObject == null)
        {
            return null;
        }
        RemoteVersion info = new RemoteVersion();
        ReflectionUtils.convertJsonObject(jsonObject, info);
        return info;
    }
}
