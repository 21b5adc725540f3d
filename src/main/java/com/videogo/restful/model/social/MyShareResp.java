/*
 * Parses the user's own camera shares from the cameraShares array into a list of ShareInfo, each
 * filled through ReflectionUtils. The raw response is written to the debug log first.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.share.ShareInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareResp extends BaseResponse {

	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {
		// Logged before checkResponse runs, so the body is recorded whatever checkResponse
		// decides.
		LogUtil.debugLog("MyShareResp", "reponse = " + jsonString);
		checkResponse(jsonString);
		JSONArray jsonCameraShares;
		JSONObject jsonShareResultObject, jsonCameraObject;
		List<ShareInfo> shareInfos;
		ShareInfo tempShareInfo;

		shareInfos = new ArrayList<ShareInfo>();
		jsonShareResultObject = new JSONObject(jsonString);
		jsonCameraShares = jsonShareResultObject.optJSONArray("cameraShares");

		// Unlike the other list parsers here, a missing cameraShares array yields an empty list,
		// never null.
		if (jsonCameraShares != null) {
			for (int i = 0; i < jsonCameraShares.length(); i++) {
				jsonCameraObject = jsonCameraShares.getJSONObject(i);
				if(jsonCameraObject != null){
					tempShareInfo = new ShareInfo();
					ReflectionUtils.convertJsonObject(jsonCameraObject, tempShareInfo);
					shareInfos.add(tempShareInfo);
				}
			}
		}

		return shareInfos;

	}
}
