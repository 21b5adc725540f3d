package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the share count: how many shares wait for the account.
 */
public class ShareCountResp extends BaseResp {
    public int count;
}
