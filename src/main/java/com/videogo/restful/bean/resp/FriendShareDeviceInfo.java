package com.videogo.restful.bean.resp;

/**
 * A device shared with a friend, filled from the server's JSON by field name.
 */
public class FriendShareDeviceInfo {
}
