package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the request for a password-reset code.
 */
public class GetVercodeForResetResp extends BaseResp {
}
