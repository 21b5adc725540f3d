/*
 * Parses a follow reply tagged with interface 4566: checkResponse runs on the raw text, then
 * Boolean true is returned.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4566, 关注接口
 *
 */
public class FollowResp extends BaseResponse {
	public FollowResp() {
		interfaceCode = 4566;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
