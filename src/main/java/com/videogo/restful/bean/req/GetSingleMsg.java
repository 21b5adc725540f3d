/*
 * Bean holding a single message id with a plain getter and setter; the id stays null until it is
 * set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * One message, by id.
 */
public class GetSingleMsg extends BaseInfo {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
