package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of a login refused because the account has bound the most terminals it may.
 */
public class TerminalBIndOverMaxResp extends BaseResp {
}
