package com.videogo.restful.bean.resp;

/**
 * A WeChat share of a camera, filled from the server's JSON by field name.
 */
public class ShareCameraItem {
}
