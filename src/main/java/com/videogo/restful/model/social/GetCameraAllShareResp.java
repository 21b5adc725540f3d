/*
 * Parses the reply listing all shares of one camera into a GetAllShareResp. After checkResponse,
 * three optional parts are read, each filled through ReflectionUtils. The weixinShares array
 * becomes ShareCameraItem objects, the inviteInfos array becomes InviteInfo objects, and the
 * squareCamera object becomes a SquareCameraInfo. A missing part leaves its field on the result
 * unset.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.GetAllShareResp;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.ShareCameraItem;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCameraAllShareResp extends BaseResponse {

	public GetCameraAllShareResp() {
		super();
		// Sets the inherited operationCode when the parser is built.
		operationCode = 4557;
	}

	@Override
	public final Object parse(final String jsonString)
			throws VideoGoNetSDKException, JSONException {
		checkResponse(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		GetAllShareResp getAllShareResp = new GetAllShareResp();

		JSONArray jsonWeixinShareList = jsonObject
				.optJSONArray("weixinShares");
		// optJSONArray returns null for an absent key or a non-array value, so the list is only
		// set when the array exists. An empty array sets an empty list.
		if (jsonWeixinShareList != null) {
			List<ShareCameraItem> weixinShareList = new ArrayList<ShareCameraItem>();

			for (int i = 0; i < jsonWeixinShareList.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object. That aborts
				// the whole parse rather than skipping the element.
				JSONObject jsonWeixinShareInfo = jsonWeixinShareList
						.getJSONObject(i);

				ShareCameraItem weixinShareItem = new ShareCameraItem();
				ReflectionUtils.convertJsonObject(jsonWeixinShareInfo, weixinShareItem);

				weixinShareList.add(weixinShareItem);
			}

			getAllShareResp.setWeixinShares(weixinShareList);
		}

		JSONArray jsonInviteInfoList = jsonObject.optJSONArray("inviteInfos");
		if (jsonInviteInfoList != null) {
			List<InviteInfo> inviteInfos = new ArrayList<InviteInfo>();

			for (int i = 0; i < jsonInviteInfoList.length(); i++) {
				JSONObject jsonInviteInfo = jsonInviteInfoList.getJSONObject(i);

				InviteInfo inviteInfo = new InviteInfo();
				ReflectionUtils.convertJsonObject(jsonInviteInfo, inviteInfo);

				inviteInfos.add(inviteInfo);
			}

			// Lists keep the array order, for example element 0 of inviteInfos is the first
			// InviteInfo in the list.
			getAllShareResp.setInviteInfos(inviteInfos);
		}

		JSONObject jsonSquareCameraInfo = jsonObject.optJSONObject("squareCamera");
		if (jsonSquareCameraInfo != null) {
			SquareCameraInfo squareCameraInfo = new SquareCameraInfo();
			ReflectionUtils.convertJsonObject(jsonSquareCameraInfo, squareCameraInfo);
			
			getAllShareResp.setSquareCamera(squareCameraInfo);
		}

		return getAllShareResp;
	}

}
