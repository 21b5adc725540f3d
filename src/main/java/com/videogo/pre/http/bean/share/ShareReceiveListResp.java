package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

/**
 * Body of the list of shares the account has received.
 */
public class ShareReceiveListResp extends BaseResp {
    public List<ShareReceiveInfo> shares;
}
