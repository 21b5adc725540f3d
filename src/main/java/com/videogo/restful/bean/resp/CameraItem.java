package com.videogo.restful.bean.resp;

/**
 * A camera of a share invitation.
 */
public class CameraItem {
}
