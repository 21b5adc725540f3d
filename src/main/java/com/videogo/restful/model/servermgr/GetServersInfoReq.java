/*
 * Builds the server-info request from the public parameters alone and makes sure the leading
 * session id is never empty.
 */
package com.videogo.restful.model.servermgr;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CloudFileClient;

public class GetServersInfoReq extends BaseRequest {
	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		String sessionId = nvps.get(0).getValue();
		// Reads the first pair left by addPublicParams as the session id, so at least one pair
		// must be present. A null or empty value is replaced in place at index 0 by a pair named
		// sessionId.
		if (TextUtils.isEmpty(sessionId)) {
			// fall back to the client's current session id
			nvps.remove(0);
			NameValuePair nvp = new BasicNameValuePair("sessionId", CloudFileClient.getInstance().getSessionId());
			nvps.add(0, nvp);
		}
		return nvps;
	}
 }
