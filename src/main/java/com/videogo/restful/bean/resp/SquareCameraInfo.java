package com.videogo.restful.bean.resp;

/**
 * A camera shared to the square, filled from the server's JSON by field name.
 */
public class SquareCameraInfo {
}
