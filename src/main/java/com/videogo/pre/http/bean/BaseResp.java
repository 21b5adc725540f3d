package com.videogo.pre.http.bean;

/**
 * Common body of the account and device requests: resultCode 0 is success, anything else is
 * turned into an error by RetryingCall.checkResponse, with resultDes as its description.
 */
public class BaseResp {
    public int resultCode;
    public String resultDes;
}
