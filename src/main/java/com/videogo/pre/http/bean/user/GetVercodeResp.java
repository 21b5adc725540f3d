package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.SmsRespInfo;

/**
 * Body of a verification-code request: where the code was sent.
 */
public class GetVercodeResp extends BaseResp {
    public SmsRespInfo contact;
}
