/*
 * Handles the reply to adding a square like. It reads no body fields and returns true once
 * checkResponse returns normally.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddSquareLikeResp extends BaseResponse {

	public AddSquareLikeResp() {
		super();
		operationCode = 4567;
	}

	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {
		checkResponse(jsonString);
		return true;
	}

}
