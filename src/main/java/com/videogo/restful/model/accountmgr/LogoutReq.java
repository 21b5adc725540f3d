/*
 * Builds the logout form parameters: the session id and client type from addPublicParams, and
 * nothing else.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 注销 request class: the public parameters only
 */
public class LogoutReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        // nvps is cleared inside addPublicParams, so each call starts from an empty list.
        addPublicParams(bReqBaseInfo);
        return nvps;
    }
}
