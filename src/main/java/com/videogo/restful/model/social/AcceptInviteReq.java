/*
 * Builds parameters for accepting an invitation: the public parameters plus the invite id from an
 * InviteIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AcceptInviteReq extends BaseRequest {

	@Override
	public List<NameValuePair> buidParams(BaseInfo item) {
		addPublicParams(item);
		// Any other item type returns null after the public parameters were already added.
		if(item instanceof InviteIdInfo){
			InviteIdInfo inviteIdInfo = (InviteIdInfo)item;
			
			nvps.add(new BasicNameValuePair("inviteId", inviteIdInfo.getInviteId()));
			
			return nvps;
		}
		return null;
	}

}
