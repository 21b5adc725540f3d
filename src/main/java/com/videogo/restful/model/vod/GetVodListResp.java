/*
 * Handles a video list response by passing the body to checkResponse and returning true; no list
 * is built.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 视频列表 response class: true once the server answered.
 */
public class GetVodListResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        // The result is true whenever this call returns normally.
        checkResponse(response);
        return true;
    }
}
