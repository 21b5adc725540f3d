/*
 * Request bean for a reply to one leave message: it names the message and its device, and
 * describes the reply by content type, duration and sender name and type.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A reply to a leave message.
 */
public class SaveLeaveReply extends BaseInfo {
    private String messageId;
    private String deviceSerial;
    private int contentType;
    /**
     * An int with no unit stated here; it stays 0 unless set outside this class.
     */
    private int duration;
    private String senderName;
    private int senderType;

    public String getMessageId() {
        return messageId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getContentType() {
        return contentType;
    }

    public int getDuration() {
        return duration;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSenderType() {
        return senderType;
    }
}
