/*
 * Parses a friend's share detail into a FriendShareInfoDetail. After checkResponse, the required
 * shareInfo object is filled into the detail through ReflectionUtils. Then three optional arrays
 * inside that same object, shareFriendList, shareCameraList and shareDeviceList, become lists of
 * FriendInfo, FriendShareCameraInfo and FriendShareDeviceInfo set on the detail.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FriendShareCameraInfo;
import com.videogo.restful.bean.resp.FriendShareDeviceInfo;
import com.videogo.restful.bean.resp.FriendShareInfoDetail;
import com.videogo.restful.bean.resp.friend.FriendInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendShareInfoResp extends BaseResponse {

	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {

		checkResponse(jsonString);

		JSONObject jsonObject = new JSONObject(jsonString);

		FriendShareInfoDetail shareInfoDetail = new FriendShareInfoDetail();
		
		// getJSONObject, unlike the opt calls used elsewhere, throws JSONException when shareInfo
		// is missing or not an object, so the reply must carry it.
		JSONObject jsonshareInfo = jsonObject.getJSONObject("shareInfo");
		// The three arrays below are read from shareInfo, not the top level. Setting each list
		// after this fill makes the built lists the final values of those fields.
		ReflectionUtils.convertJsonObject(jsonshareInfo, shareInfoDetail);

		// 取出shareFriendList
		JSONArray jsonShareFriendsArray = jsonshareInfo.optJSONArray("shareFriendList");
		// An absent array leaves that list unset on the detail, while an empty array sets an empty
		// list.
		if (jsonShareFriendsArray != null) {

			List<FriendInfo> shareFriendLst = new ArrayList<FriendInfo>();
			for (int i = 0; i < jsonShareFriendsArray.length(); i++) {
				// optJSONObject(i) does not throw on an element that is not an object. It yields
				// null for it instead.
				JSONObject jsonTempObject = jsonShareFriendsArray.optJSONObject(i);
				FriendInfo friend = new FriendInfo();

				ReflectionUtils.convertJsonObject(jsonTempObject, friend);
				shareFriendLst.add(friend);
			}

			shareInfoDetail.setShareFriendList(shareFriendLst);
		}

		// 取出shareCameras
		JSONArray jsonShareCamerasArray = jsonshareInfo.optJSONArray("shareCameraList");
		if (jsonShareCamerasArray != null) {

			List<FriendShareCameraInfo> shareCameraLst = new ArrayList<FriendShareCameraInfo>();
			for (int i = 0; i < jsonShareCamerasArray.length(); i++) {
				JSONObject jsonTempObject = jsonShareCamerasArray.optJSONObject(i);
				FriendShareCameraInfo shareCameraInfo = new FriendShareCameraInfo();

				ReflectionUtils.convertJsonObject(jsonTempObject, shareCameraInfo);
				shareCameraLst.add(shareCameraInfo);
			}

			shareInfoDetail.setShareCameraList(shareCameraLst);
		}
		
        // 取出shareDeviceList
		JSONArray jsonShareDevicesArray = jsonshareInfo.optJSONArray("shareDeviceList");
		if (jsonShareDevicesArray != null) {

			List<FriendShareDeviceInfo> shareDeviceLst = new ArrayList<FriendShareDeviceInfo>();
			for (int i = 0; i < jsonShareDevicesArray.length(); i++) {
				JSONObject jsonTempObject = jsonShareDevicesArray.optJSONObject(i);
				FriendShareDeviceInfo shareDeviceInfo = new FriendShareDeviceInfo();

				ReflectionUtils.convertJsonObject(jsonTempObject, shareDeviceInfo);
				shareDeviceLst.add(shareDeviceInfo);
			}

			shareInfoDetail.setShareDeviceList(shareDeviceLst);
		}

		return shareInfoDetail;

	}

}
