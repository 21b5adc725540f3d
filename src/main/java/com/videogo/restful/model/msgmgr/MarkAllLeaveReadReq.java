/*
 * Builds the mark-all-read parameters from the public parameters alone; any BaseInfo is accepted,
 * as no type check is made.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 留言全部标为已读 request class: the public parameters only
 */
public class MarkAllLeaveReadReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);
        return nvps;
    }
}
