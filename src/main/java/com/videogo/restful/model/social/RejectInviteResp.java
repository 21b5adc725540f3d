/*
 * Response parser for interface 4561; parse returns Boolean true after checkResponse completes and
 * reads no field of the reply.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 4561, 拒绝共享接口
 *
 */
public class RejectInviteResp extends BaseResponse {
	public RejectInviteResp() {
		interfaceCode = 4561;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		return true;
	}
}
