package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindTerminal;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

import java.util.List;

/**
 * Body of a login refused because the account has bound the most terminals it may.
 */
public class TerminalBIndOverMaxResp extends BaseResp {
    /** The terminals bound now, one of which is to be removed. */
    public List<TerminalBindTerminal> terminals;
    /** Where the security code for the removal goes. */
    public TerminalBindUserInfo contact;
}
