/*
 * Builds the parameters for fetching one message: the public parameters followed by a single
 * messageId pair.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取单条消息 request class
 */
public class GetSingleMsgReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);

        if ((bReqBaseInfo instanceof GetSingleMsg))
        {
            GetSingleMsg msg = (GetSingleMsg) bReqBaseInfo;
            nvps.add(new BasicNameValuePair("messageId",msg.getMessageId()));
            return nvps ;       
        }
        // Reached only for a bean of another type; the public pairs were already added to nvps
        // before this null is returned.
        return null;
    }

}
