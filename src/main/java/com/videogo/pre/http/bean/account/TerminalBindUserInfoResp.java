package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * Body of a login that needs the terminal verified first: where the code can be sent.
 */
public class TerminalBindUserInfoResp extends BaseResp {
    public TerminalBindUserInfo contact;
}
