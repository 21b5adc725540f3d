/*
 * Builds parameters for a camera's current share info: the public parameters, plus the device
 * serial under the name deviceSN and the channel number from a CameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCameraCurrentShareInfoReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);

		// Any other item type returns null after the public parameters were added.
		if (item instanceof CameraShareInfo) {
			CameraShareInfo cameraShareInfo = (CameraShareInfo) item;
			nvps.add(new BasicNameValuePair("deviceSN", cameraShareInfo.getDeviceSN()));
			nvps.add(new BasicNameValuePair("channelNo", String.valueOf(cameraShareInfo.getChannelNo())));

			return nvps;

		}
		return null;
	}
}
