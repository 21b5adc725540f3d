/*
 * Extracts one string from the reply of interface 4900 after checkResponse: the uploadSize value
 * when that key exists, otherwise the videoId value.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4900, 上传视频接口
 *
 */
public class UploadVideoResp extends BaseResponse {
	public UploadVideoResp() {
		interfaceCode = 4900;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		JSONObject object = new JSONObject(response);
		String videoId;
		// uploadSize takes precedence over videoId when present
		if(object.has("uploadSize"))
		{
			videoId = object.optString("uploadSize");
		}else {
			// optString does not throw when videoId is missing; it returns its default value
			// instead.
			videoId = object.optString("videoId");
		}
		return videoId;
	}
}
