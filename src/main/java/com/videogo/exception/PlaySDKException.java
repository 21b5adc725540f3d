/*
 * Error from the player SDK. A code alone leaves the message null, and a message alone sets code
 * 0.
 */
package com.videogo.exception;

/** An error reported by the player SDK. */
public class PlaySDKException extends BaseException {

    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public PlaySDKException(String message) {
        super(message);
    }

    public PlaySDKException(int errorCode) {
        super(errorCode);
    }
}
