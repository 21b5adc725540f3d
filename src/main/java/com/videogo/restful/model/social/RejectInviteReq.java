/*
 * Builds the parameters for rejecting a share invitation: the common parameters followed by the
 * inviteId of an InviteIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 4561, 拒绝共享接口
 */
public class RejectInviteReq extends BaseRequest {
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {

        // Runs ahead of the type check, so it happens even when the method ends up returning null.
        addPublicParams(info);

        if (info instanceof InviteIdInfo) {
            InviteIdInfo inviteIdInfo = (InviteIdInfo) info;
            nvps.add(new BasicNameValuePair("inviteId", inviteIdInfo.getInviteId()));
            return nvps;
        }
        return null;
    }
}
