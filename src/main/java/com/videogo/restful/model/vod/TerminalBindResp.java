/*
 * Handles the third-party push binding reply: parse passes the text to checkResponse and returns
 * Boolean true, reading no fields.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 第三方推送绑定接口
 *
 */
public class TerminalBindResp extends BaseResponse {

    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
        checkResponse(response);
        return true;
    }
}
