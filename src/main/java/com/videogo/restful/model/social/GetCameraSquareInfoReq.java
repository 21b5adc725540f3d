/*
 * Builds parameters for looking up a camera's square entry. After the public parameters it sends
 * only the square id of a CameraShareInfo, converted with String.valueOf.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCameraSquareInfoReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
			addPublicParams(item);
			// Other item types return null after the public parameters are added.
			if (item instanceof CameraShareInfo) {
				CameraShareInfo cameraInfo = (CameraShareInfo) item;
				
				nvps.add(new BasicNameValuePair("squareId", String.valueOf(cameraInfo.getSquareId())));
				return nvps;
			}
			return null;
	}

}
