/*
 * Parses the square-info reply into a SquareCameraInfo, filled through ReflectionUtils from the
 * squareCamera object.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCameraSquareInfoResp extends BaseResponse {
	public GetCameraSquareInfoResp() {
		super();
		// Sets the inherited operationCode when the parser is built.
		operationCode = 4571;
	}

	@Override
	public final Object parse(final String jsonString) throws VideoGoNetSDKException,
			JSONException {
		checkResponse(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);

		JSONObject jsonSquareCameraInfo = jsonObject.optJSONObject("squareCamera");

		SquareCameraInfo squareCameraInfo = null;
		// When squareCamera is absent or not an object the method returns null. Callers must
		// handle a null result even after checkResponse passes.
		if (jsonSquareCameraInfo != null) {
			squareCameraInfo = new SquareCameraInfo();
			ReflectionUtils.convertJsonObject(jsonSquareCameraInfo, squareCameraInfo);
		}

		return squareCameraInfo;
	}

}
