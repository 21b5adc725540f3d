/*
 * Builds parameters for fetching a camera's square share: the public parameters, then the device
 * serial as deviceSerial and the channel number as text.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCameraSquareShareReq extends BaseRequest {
	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Other item types return null, with the public parameters already in nvps.
		if (item instanceof CameraShareInfo) {
			CameraShareInfo cameraShareInfo = (CameraShareInfo) item;
			
			nvps.add(new BasicNameValuePair("deviceSerial", cameraShareInfo.getDeviceSN()));
			nvps.add(new BasicNameValuePair("channelNo", String.valueOf(cameraShareInfo.getChannelNo())));
			return nvps;
		}
		return null;
	}

}
