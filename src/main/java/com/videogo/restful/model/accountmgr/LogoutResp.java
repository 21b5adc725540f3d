package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 注销 response class: true once the server accepted it.
 */
public class LogoutResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        return true;
    }
}
