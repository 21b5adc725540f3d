package com.videogo.smack;

/**
 * Told how a keep-alive sent over the connection went.
 */
public interface KeepAliveListener {
    void onSuccess();

    void onClose();

    void onError();
}
