/*
 * Handles the reply to raising a viewed count, returning true once checkResponse returns normally.
 * No body fields are read.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddViewdCountResp extends BaseResponse {


	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {
		
		checkResponse(jsonString);
		
		return true;
	}

}
