/*
 * Builds the form parameters for push registration. The shared public parameters come first, then
 * nine fields read from a PushRegist, each added as a name-value pair in the order shown.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册推送
 */
public class RegistPushReq extends BaseRequest {
	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Only a PushRegist supplies these fields. Any other item makes the method return null,
		// even though addPublicParams has already appended to nvps.
		if (item instanceof PushRegist) {
			PushRegist info = (PushRegist) item;
			
			nvps.add(new BasicNameValuePair("deviceType", String.valueOf(info.getDeviceType())));
			nvps.add(new BasicNameValuePair("token", info.getToken()));
			nvps.add(new BasicNameValuePair("userName", info.getUserName()));
			nvps.add(new BasicNameValuePair("appType", info.getAppType()));
			nvps.add(new BasicNameValuePair("sim", info.getSim()));
			nvps.add(new BasicNameValuePair("hardCode", info.getHardCode()));
			nvps.add(new BasicNameValuePair("longitude", info.getLongitude()));
			nvps.add(new BasicNameValuePair("latitude", info.getLatitude()));
			nvps.add(new BasicNameValuePair("tag", info.getTag()));
			return nvps;
		}
		return null;
	}
}
