/*
 * Builds parameters for cancelling a camera share. After the public parameters, the share is
 * identified only by the uuid from a DeleteCameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteCameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 取消摄像机分享
 */
public class DeleteCameraShareReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Any other item returns null, although the public parameters were already added.
		if(item instanceof DeleteCameraShareInfo){
			DeleteCameraShareInfo deleteCameraShareInfo = (DeleteCameraShareInfo)item;
			
			nvps.add(new BasicNameValuePair("uuid",deleteCameraShareInfo.getUuid()));
			
			return nvps;
		}
		return null;
	}

}
