package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

import java.util.List;

/**
 * Body of the stream-token request: the tokens handed out.
 */
public class TokenListResp extends BaseResp {
    public List<String> tokens;
}
