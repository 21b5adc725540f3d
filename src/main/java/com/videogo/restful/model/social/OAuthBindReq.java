/*
 * Builds parameters for an OAuth bind: the public parameters, followed by the oAuth, oAuthId,
 * oAuthAccToken, userName and password values of an OAuthBind.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OAuthBindReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Any other item returns null, with the public parameters already appended.
		if(item instanceof OAuthBind){
			OAuthBind oAuthBind = (OAuthBind)item;
			
			nvps.add(new BasicNameValuePair("oAuth", oAuthBind.getOAuth()));
			nvps.add(new BasicNameValuePair("oAuthId", oAuthBind.getOAuthId()));
			nvps.add(new BasicNameValuePair("oAuthAccToken", oAuthBind.getOAuthAccToken()));
			nvps.add(new BasicNameValuePair("userName", oAuthBind.getUserName()));
			nvps.add(new BasicNameValuePair("password", oAuthBind.getPassword()));
			
			return nvps;
		}
		return null;
	}

}
