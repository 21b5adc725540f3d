package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A share invitation, by id.
 */
public class InviteIdInfo extends BaseInfo {
    private String inviteId;

    public String getInviteId() {
        return inviteId;
    }
}
