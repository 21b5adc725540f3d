/*
 * Builds the parameters for fetching a page of voice messages. After the public parameters, it
 * appends the query type, the lastTime cursor, the page size and the sender type. A bean that is
 * not a GetLeaveList yields null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeaveList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取留言消息列表 request class
 */
public class GetLeaveMsgListReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);
        if (!(bReqBaseInfo instanceof GetLeaveList))
        {
            return null;
        }

        GetLeaveList bg = (GetLeaveList) bReqBaseInfo;

        nvps.add(new BasicNameValuePair("queryType", String.valueOf(bg
                .getQueryType())));
        // lastTime is added unchanged, while queryType, pageSize and senderType are turned into
        // text with String.valueOf. The order of the add calls fixes the order of the pairs.
        nvps.add(new BasicNameValuePair("lastTime", bg.getLastTime()));
        nvps.add(new BasicNameValuePair("pageSize", String.valueOf(bg
                .getPageSize())));
        nvps.add(new BasicNameValuePair("senderType", String.valueOf(bg
                .getSenderType())));
        return nvps;
    }

}
