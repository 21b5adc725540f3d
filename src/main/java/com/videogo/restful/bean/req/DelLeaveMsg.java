/*
 * Request bean holding a list of message ids; the getter hands back the stored list itself, not a
 * copy.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import java.util.List;

/**
 * Leave messages to delete.
 */
public class DelLeaveMsg extends BaseInfo {
    private List<String> messageId;

    public List<String> getMessageId() {
        return messageId;
    }
}
