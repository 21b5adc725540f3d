/*
 * Turns a SquareShareInfo into the form parameters of the square share request, placed after the
 * common parameters. Non-string fields become text in three ways: channelNo, isOpenSound and
 * timerEnabled by string concatenation, the numeric, location, time and cover fields through
 * String.valueOf, and nowFlag as 1 or 0. Any other BaseInfo produces null instead of a list.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 广场分享接口
 *
 */
public class SquareShareReq extends BaseRequest {
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		
		// Invoked before the instanceof test, so it runs even for arguments that end in a null
		// return.
		addPublicParams(info);

		if( info instanceof SquareShareInfo ) {
			SquareShareInfo shareInfo = (SquareShareInfo)info;
			
			nvps.add(new BasicNameValuePair("cameraId", shareInfo.getCameraId()));
            nvps.add(new BasicNameValuePair("deviceSerial", shareInfo.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("channelNo",shareInfo.getChannelNo()+""));
			nvps.add(new BasicNameValuePair("validateCode", shareInfo.getValidateCode()));
			nvps.add(new BasicNameValuePair("title", shareInfo.getTitle()));
			nvps.add(new BasicNameValuePair("description", shareInfo.getDescription()));
			nvps.add(new BasicNameValuePair("tag", shareInfo.getTag()));
            nvps.add(new BasicNameValuePair("channel",String.valueOf(shareInfo.getChannel())));
            nvps.add(new BasicNameValuePair("isOpenSound", shareInfo.getIsOpenSound() + ""));
            nvps.add(new BasicNameValuePair("timerEnabled", shareInfo.getTimerEnabled() + ""));
            nvps.add(new BasicNameValuePair("longitude", String.valueOf(shareInfo.getLongitude())));
            nvps.add(new BasicNameValuePair("latitude", String.valueOf(shareInfo.getLatitude())));
            nvps.add(new BasicNameValuePair("address", String.valueOf(shareInfo.getAddress())));
            nvps.add(new BasicNameValuePair("startTime", String.valueOf(shareInfo.getStartTime())));
            nvps.add(new BasicNameValuePair("shareLength", String.valueOf(shareInfo.getShareLength())));
            nvps.add(new BasicNameValuePair("coverUrl", String.valueOf(shareInfo.getCoverUrl())));
            nvps.add(new BasicNameValuePair("channel", String.valueOf(shareInfo.getChannel())));
            // nowFlag is a boolean sent as 1 for true and 0 for false, unlike isOpenSound and
            // timerEnabled, which are sent as their own string form.
            nvps.add(new BasicNameValuePair("nowFlag", shareInfo.isNowFlag() ? "1" : "0"));
			return nvps;
		}
		return null;
	}
}
