/*
 * The constructor sets interfaceCode to 4566; parse runs checkResponse on the reply and returns
 * Boolean true without reading any field.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 回放播放次数累计接口
 *
 */
public class AddVodPlayCountResp extends BaseResponse {
	public AddVodPlayCountResp() {
		interfaceCode = 4566;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
