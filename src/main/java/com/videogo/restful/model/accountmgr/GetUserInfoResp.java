/*
 * Checks a user-info response for a server error, then turns its "user" object into a UserDto.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息 response class: the account from the "user" object, or null without one.
 */
public class GetUserInfoResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        // Throws for a body that is not JSON or that has a nonzero resultCode. The lines after it
        // only see accepted bodies.
        checkResponse(response);
        // The body is parsed a second time, because checkResponse returns a boolean and not the
        // JSONObject.
        JSONObject jsonObject = new JSONObject(response).optJSONObject("user");
        if (jsonObject == null)
        {
            // A missing or non-object "user" gives null, not an empty UserDto.
            return null;
        }
        UserDto info = new UserDto();
        ReflectionUtils.convertJsonObject(jsonObject, info);
        return info;
    }
}
