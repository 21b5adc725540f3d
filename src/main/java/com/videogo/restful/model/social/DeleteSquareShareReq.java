/*
 * Builds parameters for removing a square share: the public parameters, then the camera id and the
 * square id, the latter converted with String.valueOf.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteSquareShare;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteSquareShareReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// A non-DeleteSquareShare item returns null after the public parameters were added.
		if(item instanceof DeleteSquareShare){
			DeleteSquareShare deleteSquareShare = (DeleteSquareShare) item;
			nvps.add(new BasicNameValuePair("cameraId", deleteSquareShare.getCameraId()));
			nvps.add(new BasicNameValuePair("squareId", String.valueOf(deleteSquareShare.getSquareId())));
			return nvps;
		}
		return null;
	}

}
