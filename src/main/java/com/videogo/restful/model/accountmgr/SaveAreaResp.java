/*
 * After the error check passes, returns the areaDomain string of a save-area response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存区域 response class: the domain of the area saved.
 */
public class SaveAreaResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        // org.json's optString returns an empty string, not null, when areaDomain is missing.
        return new JSONObject(response).optString("areaDomain");
    }
}
