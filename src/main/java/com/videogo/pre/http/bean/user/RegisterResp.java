package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the register request.
 */
public class RegisterResp extends BaseResp {
}
