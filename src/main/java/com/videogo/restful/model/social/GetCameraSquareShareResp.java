/*
 * Parses the square-share reply into a SquareCameraInfo from the squareCamera object. It takes the
 * same steps as GetCameraSquareInfoResp but sets its own operationCode.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCameraSquareShareResp extends BaseResponse {
	public GetCameraSquareShareResp() {
		super();
		operationCode = 4558;
	}

	@Override
	public final Object parse(final String jsonString)
			throws VideoGoNetSDKException, JSONException {

		checkResponse(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);

		JSONObject jsonSquareCameraInfo = jsonObject.optJSONObject("squareCamera");

		SquareCameraInfo squareCameraInfo = null;
		// An absent or non-object squareCamera makes the result null rather than an empty
		// SquareCameraInfo.
		if (jsonSquareCameraInfo != null) {
			squareCameraInfo = new SquareCameraInfo();
			ReflectionUtils.convertJsonObject(jsonSquareCameraInfo, squareCameraInfo);
		}

		return squareCameraInfo;
	}
}
