package com.videogo.exception;

/** An error reported by the stream client. */
public class EZStreamClientException extends BaseException {

    /** Base of the app error codes of the stream client. */
    public static final int ERROR_BASE = 260000;

    public EZStreamClientException(String message, int errorCode) {
        super(message, errorCode);
    }

    /** Maps a stream client result to the app's error code; codes already in the app's range stay. */
    public static int convertErrorCode(int code) {
        if (code == 0) {
            return 0;
        }
        if (code < 0 || code >= 100000) {
            return code;
        }
        return ERROR_BASE + code;
    }
}
