/*
 * Parses the friend share list from the top-level shareList array into a List of FriendShareInfo,
 * each filled through ReflectionUtils after checkResponse.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FriendShareInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendShareListResp extends BaseResponse {

	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {

		checkResponse(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);

		JSONArray jsonShareListArray = jsonObject.optJSONArray("shareList");
		// Returns null when shareList is absent but an empty list when it is present and empty, so
		// callers meet two different empty cases.
		if (jsonShareListArray != null) {
			List<FriendShareInfo> shareLst = new ArrayList<FriendShareInfo>();

			for (int i = 0; i < jsonShareListArray.length(); i++) {
				// getJSONObject throws JSONException on a non-object element, failing the whole
				// parse.
				JSONObject jsonReceiverCommFriend = jsonShareListArray.getJSONObject(i);

				FriendShareInfo shareInfo = new FriendShareInfo();
				ReflectionUtils.convertJsonObject(jsonReceiverCommFriend, shareInfo);

				shareLst.add(shareInfo);
			}

			return shareLst;
		}
		return null;
	}

}
