package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A leave message to mark read.
 */
public class MarkLeaveReadMsg extends BaseInfo {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
