package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the privacy-policy request: the policy text to show.
 */
public class PolicyResp extends BaseResp {
    public String title;
    public String summary;
    public String content;
}
