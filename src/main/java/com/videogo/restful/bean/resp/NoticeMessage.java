package com.videogo.restful.bean.resp;

/**
 * A notice message, filled from the server's JSON by field name.
 */
public class NoticeMessage {
}
