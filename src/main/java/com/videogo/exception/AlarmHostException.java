/*
 * Error from an alarm host. A code alone leaves the message null, and a message alone sets code 0.
 */
package com.videogo.exception;

/** An error reported by an alarm host. */
public class AlarmHostException extends BaseException {

    public AlarmHostException(String message, int errorCode) {
        super(message, errorCode);
    }

    public AlarmHostException(String message) {
        super(message);
    }

    public AlarmHostException(int errorCode) {
        super(errorCode);
    }
}
