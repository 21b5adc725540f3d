/*
 * Parses the statistics report configuration: after checkResponse, the "config" object is copied
 * into a StatReportConfigInfo by ReflectionUtils.convertJsonObject.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.StatReportConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报配置 response class: the config from the "config" object, or null without one.
 */
public class GetReportConfigResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        JSONObject jsonObject = new JSONObject(response).optJSONObject("config");
        // When "config" is absent or not an object, null is returned, so callers must not assume a
        // bean with defaults.
        if (jsonObject == null)
        {
            return null;
        }
        StatReportConfigInfo info = new StatReportConfigInfo();
        ReflectionUtils.convertJsonObject(jsonObject, info);
        return info;
    }
}
