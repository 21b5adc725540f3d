package com.videogo.pre.model.config;

/**
 * P2P configuration of the account: the current secret.
 */
public class P2PConfigInfo {
    private P2PSecret secret;

    public P2PSecret getSecret() {
        return secret;
    }
}
