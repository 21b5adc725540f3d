package com.videogo.restful.bean.resp;

/**
 * A share with a friend, filled from the server's JSON by field name.
 */
public class FriendShareInfo {
}
