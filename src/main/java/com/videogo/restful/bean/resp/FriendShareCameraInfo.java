package com.videogo.restful.bean.resp;

/**
 * A camera shared with a friend, filled from the server's JSON by field name.
 */
public class FriendShareCameraInfo {
}
