/*
 * Builds the parameters for editing an existing square share from a SquareShareInfo: the common
 * parameters, the squareId that selects the share, and the editable title, description, tag,
 * validation code, sound, timer, location, start time, length and cover fields. Any other BaseInfo
 * type produces null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改分享接口
 *
 */
public class UpdateSquareShareReq extends BaseRequest {
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		
		// Runs ahead of the type check, even when null is returned.
		addPublicParams(info);

		if( info instanceof SquareShareInfo ) {
			SquareShareInfo shareInfo = (SquareShareInfo)info;
			
			// squareId selects the share to change; it goes through String.valueOf, as do the
			// non-string fields below.
			nvps.add(new BasicNameValuePair("squareId", String.valueOf(shareInfo.getSquareId())));
			nvps.add(new BasicNameValuePair("title", shareInfo.getTitle()));
			nvps.add(new BasicNameValuePair("description", shareInfo.getDescription()));
			nvps.add(new BasicNameValuePair("tag", shareInfo.getTag()));
			nvps.add(new BasicNameValuePair("validateCode", shareInfo.getValidateCode()));
            nvps.add(new BasicNameValuePair("isOpenSound", String.valueOf(shareInfo.getIsOpenSound())));
            nvps.add(new BasicNameValuePair("timerEnabled", String.valueOf(shareInfo.getTimerEnabled())));
            nvps.add(new BasicNameValuePair("longitude", String.valueOf(shareInfo.getLongitude())));
            nvps.add(new BasicNameValuePair("latitude", String.valueOf(shareInfo.getLatitude())));
            nvps.add(new BasicNameValuePair("address", String.valueOf(shareInfo.getAddress())));
            nvps.add(new BasicNameValuePair("startTime", String.valueOf(shareInfo.getStartTime())));
            nvps.add(new BasicNameValuePair("shareLength", String.valueOf(shareInfo.getShareLength())));
            nvps.add(new BasicNameValuePair("coverUrl", String.valueOf(shareInfo.getCoverUrl())));
			return nvps;
		}
		return null;
	}
}
