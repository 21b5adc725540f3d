/*
 * Declares no constructor, so no interfaceCode is set here; parse runs checkResponse on the reply
 * and returns Boolean true.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 清空最新关注人数接口
 *
 */
public class ClearFollowerCountResp extends BaseResponse {
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
