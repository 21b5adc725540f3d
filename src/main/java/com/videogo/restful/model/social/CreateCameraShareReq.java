/*
 * Builds parameters for creating a camera share: the public parameters, then begin and end time,
 * device serial, channel number and password from a CreateCameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CreateCameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建摄像机分享
 */
public class CreateCameraShareReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Another item type returns null, with the public parameters already appended to nvps.
		if(item instanceof CreateCameraShareInfo){
			CreateCameraShareInfo createCameraShareInfo = (CreateCameraShareInfo)item;
			
			nvps.add(new BasicNameValuePair("beginTime", createCameraShareInfo.getBeginTime()));
			nvps.add(new BasicNameValuePair("endTime", createCameraShareInfo.getEndTime()));
			nvps.add(new BasicNameValuePair("deviceSN", createCameraShareInfo.getDeviceSN()));
			// channelNo is the only field passed through String.valueOf. The rest go out as their
			// getters return them.
			nvps.add(new BasicNameValuePair("channelNo", String.valueOf(createCameraShareInfo.getChannelNo())));
			nvps.add(new BasicNameValuePair("password", createCameraShareInfo.getPassword()));
			
			return nvps;
			
		}
		return null;
	}

}
