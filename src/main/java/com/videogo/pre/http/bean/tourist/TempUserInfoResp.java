package com.videogo.pre.http.bean.tourist;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the temporary-user request: the temporary id handed out.
 */
public class TempUserInfoResp extends BaseResp {
    public String tempId;
}
