package com.videogo.exception;

/** An error found in the app before or after a request (input checks, data). */
public class ExtraException extends BaseException {

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ExtraException(String message) {
        super(message);
    }

    public ExtraException(int errorCode) {
        super(errorCode);
    }
}
