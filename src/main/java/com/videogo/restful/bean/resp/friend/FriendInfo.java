package com.videogo.restful.bean.resp.friend;

/**
 * A friend a camera is shared with, filled from the server's JSON by field name.
 */
public class FriendInfo {
}
