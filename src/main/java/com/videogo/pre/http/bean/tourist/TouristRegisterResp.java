/*
 * Adds five public strings to BaseResp's fields: user name, password, area domain, session id and
 * user id.
 */
package com.videogo.pre.http.bean.tourist;

import com.videogo.pre.http.bean.BaseResp;

public class TouristRegisterResp extends BaseResp{
    public String userName;
    public String password;
    public String areaDomain;
    public String sessionId;
    public String userId;
}
