package com.videogo.restful.bean.resp;

/**
 * An invitation to a camera share, filled from the server's JSON by field name.
 */
public class InviteInfo {
}
