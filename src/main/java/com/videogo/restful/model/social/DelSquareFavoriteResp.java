/*
 * Handles the reply to removing a square favorite. It reads no fields and returns true once
 * checkResponse returns normally.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class DelSquareFavoriteResp extends BaseResponse {

	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {
		checkResponse(jsonString);
		return true;
	}

}
