/*
 * Builds the parameters for marking a voice message as read: the public parameters followed by one
 * messageId pair.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.MarkLeaveReadMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 标记留言已读 request class
 */
public class MarkLeaveReadReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);

        if ((bReqBaseInfo instanceof MarkLeaveReadMsg))
        {
            MarkLeaveReadMsg msg = (MarkLeaveReadMsg) bReqBaseInfo;
            // Only one message ID is sent here, unlike the delete request, which joins several IDs
            // into one value.
            nvps.add(new BasicNameValuePair("messageId",msg.getMessageId()));
            return nvps ;       
        }
        return null;
    }
}
