/*
 * Parser for interface 4901, the cover upload; it returns Boolean true once checkResponse has run
 * on the reply without throwing.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4901, 上传视频封面接口
 *
 */
public class UploadVideoCoverResp extends BaseResponse {
	public UploadVideoCoverResp() {
		interfaceCode = 4901;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
