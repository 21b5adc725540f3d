package com.videogo.pre.model.weakUser;

/**
 * A guest (weak) user of a camera: the terminal bound to it.
 */
public class WeakCameraUser {
    private String terminalName;

    public String getTerminalName() {
        return terminalName;
    }
}
