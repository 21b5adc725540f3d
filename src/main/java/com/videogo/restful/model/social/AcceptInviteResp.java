/*
 * Parses the reply to accepting an invitation into a DeviceCameraInfo. After checkResponse, the
 * optional cameraInfo and deviceInfo objects are filled into a CameraItem and a DeviceItem through
 * ReflectionUtils and attached to the result.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceCameraInfo;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptInviteResp extends BaseResponse {

	public AcceptInviteResp() {
		super();
		// Sets the inherited operationCode to this parser's own value when it is built.
		operationCode = 4562;
	}

	@Override
	public final Object parse(String jsonString) throws VideoGoNetSDKException,
			JSONException {
		checkResponse(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		
		DeviceCameraInfo deviceCameraInfo = new DeviceCameraInfo();
		
		// optJSONObject gives null for an absent or non-object value, so a missing part leaves
		// that slot unset. The result itself is never null.
		JSONObject cameraInfoObject = jsonObject.optJSONObject("cameraInfo");
		if (cameraInfoObject != null) {
			CameraItem cameraInfo = new CameraItem();
			ReflectionUtils.convertJsonObject(cameraInfoObject, cameraInfo);
			deviceCameraInfo.setCameraItem(cameraInfo);
		}
		
		JSONObject deviceInfoObject= jsonObject.optJSONObject("deviceInfo");
		if(deviceInfoObject != null){
			DeviceItem deviceInfo = new DeviceItem();
			ReflectionUtils.convertJsonObject(deviceInfoObject, deviceInfo);
			deviceCameraInfo.setDeviceItem(deviceInfo);
		}
		
		return deviceCameraInfo;
	}

}
