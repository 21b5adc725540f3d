package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the privacy-policy requests: the policy text to show, and whether the account still has
 * to agree to it.
 */
public class PolicyResp extends BaseResp {
    public String title;
    public String summary;
    public String content;
    public boolean needAgree;
}
