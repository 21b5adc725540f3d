/*
 * Builds the parameters for listing voice messages of one device. It appends the same query type,
 * lastTime and page size as the general list request, plus the serial and a message type filter,
 * after the public parameters. The method returns null when the bean is not a
 * GetLeavesBySerialInfo.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取留言消息列表 request class
 */
public class GetLeavesBySerialReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);
        if (!(bReqBaseInfo instanceof GetLeavesBySerialInfo))
        {
            return null;
        }

        GetLeavesBySerialInfo bg = (GetLeavesBySerialInfo) bReqBaseInfo;

        nvps.add(new BasicNameValuePair("queryType", String.valueOf(bg
                .getQueryType())));
        nvps.add(new BasicNameValuePair("lastTime", bg.getLastTime()));
        nvps.add(new BasicNameValuePair("pageSize", String.valueOf(bg
                .getPageSize())));
        // serial and lastTime go in as returned; the numeric-style fields around them pass through
        // String.valueOf, so a pageSize of 10 is sent as "10".
        nvps.add(new BasicNameValuePair("serial", bg.getSerial()));
        nvps.add(new BasicNameValuePair("leaveMessageType", String.valueOf(bg
                .getLeaveMessageType())));
        nvps.add(new BasicNameValuePair("senderType", String.valueOf(bg
                .getSenderType())));
        return nvps;
    }

}
