package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Body of a v3 verification-code request.
 */
public class VerifyCodeRespV3 extends BaseRespV3 {

    /**
     * What a verification code is asked for; the name is sent as the type.
     */
    public enum VercodeTypeEnum {
        USER_DELETE
    }
}
