/*
 * Parses the open-app reply by running checkResponse and returning Boolean true; no constructor
 * sets interfaceCode here.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 打开APP接口
 *
 */
public class OpenTerminalResp extends BaseResponse {
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
