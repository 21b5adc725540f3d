/*
 * Handles a push-rule response without reading any rule fields: checkResponse runs on the body,
 * then true is returned.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 获取推送规则 response class: true once the server answered.
 */
public class GetPushRuleResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        // Any failure has to surface from checkResponse as an exception, since the next line only
        // yields true.
        checkResponse(response);
        return true;
    }
}
