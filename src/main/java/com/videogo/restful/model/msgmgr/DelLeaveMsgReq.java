/*
 * Builds the parameters for deleting voice messages: the public parameters plus every message ID
 * in the bean, packed into a single messageId pair.
 */
package com.videogo.restful.model.msgmgr;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelLeaveMsg;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除留言消息 request class
 */
public class DelLeaveMsgReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);

        if ((bReqBaseInfo instanceof DelLeaveMsg))
        {
            DelLeaveMsg msg = (DelLeaveMsg) bReqBaseInfo;
            // TextUtils.join puts all IDs into one comma-separated value, so IDs a, b and c are
            // sent as one messageId of "a,b,c", not as three pairs.
            nvps.add(new BasicNameValuePair("messageId", TextUtils.join(",", msg.getMessageId())));
            return nvps;
        }
        return null;
    }
}
