/*
 * Parser for interface 4902: it calls checkResponse on the reply and returns Boolean true, reading
 * nothing else from it.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4902, 添加视频接口
 *
 */
public class AddVideoResp extends BaseResponse {
	public AddVideoResp() {
		interfaceCode = 4902;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
