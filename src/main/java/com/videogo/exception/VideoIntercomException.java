/*
 * Error of a video intercom call. A code alone leaves the message null, and a message alone sets
 * code 0.
 */
package com.videogo.exception;

/** An error of a video intercom call. */
public class VideoIntercomException extends BaseException {

    public VideoIntercomException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoIntercomException(String message) {
        super(message);
    }

    public VideoIntercomException(int errorCode) {
        super(errorCode);
    }
}
