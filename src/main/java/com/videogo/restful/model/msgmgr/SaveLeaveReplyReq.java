/*
 * Builds the parameters for saving a voice reply. After the public parameters, it appends the
 * message ID, the device serial, the duration, the content type, the sender type and the sender
 * name. A bean of another type gives null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveLeaveReply;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 保存语音回复消息 request class
 */
public class SaveLeaveReplyReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);
        
        if ((bReqBaseInfo instanceof SaveLeaveReply))
        {
            SaveLeaveReply leave = (SaveLeaveReply) bReqBaseInfo;
            nvps.add(new BasicNameValuePair("messageId",leave.getMessageId()));
            nvps.add(new BasicNameValuePair("deviceSerial",leave.getDeviceSerial()));
            // String concatenation turns duration, contentType and senderType into text, so a
            // duration of 12 is sent as "12". The string fields are added unchanged.
            nvps.add(new BasicNameValuePair("duration",""+leave.getDuration()));
            nvps.add(new BasicNameValuePair("contentType",""+leave.getContentType()));            
            nvps.add(new BasicNameValuePair("senderType",""+leave.getSenderType()));
            nvps.add(new BasicNameValuePair("senderName",leave.getSenderName())); 

            return nvps ;       
        }
        return null;
    }

}
