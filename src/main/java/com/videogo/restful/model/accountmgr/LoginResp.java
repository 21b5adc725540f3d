package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 response class: the server's answer (session and user) once it accepted the login.
 */
public class LoginResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        return new JSONObject(response);
    }
}
