package com.videogo.pre.model.account.terminalbind;

/**
 * A terminal (handset) bound to the account: its hardware code and the name it was bound under.
 */
public class TerminalBindTerminal {
    private String terminalCode;
    private String terminalName;

    public String getTerminalCode() {
        return terminalCode;
    }

    public String getTerminalName() {
        return terminalName;
    }
}
