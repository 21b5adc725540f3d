/*
 * For interface 4566, parse calls checkResponse and, if that does not throw, returns Boolean true
 * without inspecting the body.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4566, 删除回放接口
 *
 */
public class DeleteVodResp extends BaseResponse {
	public DeleteVodResp() {
		interfaceCode = 4566;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
