/*
 * Builds parameters for querying every share of one camera. It sends the camera id, device serial
 * and channel number from a CameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCameraAllShareReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {

		addPublicParams(item);

		if (item instanceof CameraShareInfo) {
			CameraShareInfo cameraShareInfo = (CameraShareInfo) item;

			nvps.add(new BasicNameValuePair("cameraId", cameraShareInfo.getCameraId()));
			// The serial goes out under the name deviceSerial here, while
			// GetCameraCurrentShareInfoReq sends the same getter as deviceSN.
			nvps.add(new BasicNameValuePair("deviceSerial", cameraShareInfo.getDeviceSN()));
			nvps.add(new BasicNameValuePair("channelNo", String.valueOf(cameraShareInfo.getChannelNo())));
			return nvps;
		}
		return null;
	}
}
