package com.videogo.pre.http.bean;

/**
 * Common body of the v3 requests: meta.code 200 is success. httpCode is filled in from the HTTP
 * status by RetryingCall, not read from the body.
 */
public class BaseRespV3 {
    public Meta meta;
    public transient int httpCode;

    public static class Meta {
        public int code;
        public String message;
    }
}
