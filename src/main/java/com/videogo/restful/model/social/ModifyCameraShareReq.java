/*
 * Builds parameters for changing an existing camera share. After the public parameters it sends
 * the share's uuid with the begin time, end time and password from a ModifyCameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyCameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyCameraShareReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Any other item returns null after the public parameters were added.
		if(item instanceof ModifyCameraShareInfo){
			ModifyCameraShareInfo modifyCameraShareInfo = (ModifyCameraShareInfo)item;
			
			nvps.add(new BasicNameValuePair("uuid",modifyCameraShareInfo.getUuid()));
			nvps.add(new BasicNameValuePair("beginTime",modifyCameraShareInfo.getBeginTime()));
			nvps.add(new BasicNameValuePair("endTime",modifyCameraShareInfo.getEndTime()));
			nvps.add(new BasicNameValuePair("password",modifyCameraShareInfo.getPassword()));
			
			return nvps;
		}
		return null;
	}
	

}
