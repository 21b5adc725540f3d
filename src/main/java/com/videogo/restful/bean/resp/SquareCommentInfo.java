package com.videogo.restful.bean.resp;

/**
 * A comment on a square camera, filled from the server's JSON by field name.
 */
public class SquareCommentInfo {
}
