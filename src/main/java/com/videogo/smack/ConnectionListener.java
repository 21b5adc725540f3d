package com.videogo.smack;

/**
 * The library's connection listener.
 */
public interface ConnectionListener extends org.jivesoftware.smack.ConnectionListener {
}
