/*
 * Parser for interface 4565 whose parse only passes the reply to checkResponse and then returns
 * Boolean true.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4565, 修改分享接口
 *
 */
public class UpdateSquareShareResp extends BaseResponse {
	public UpdateSquareShareResp() {
		interfaceCode = 4565;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
