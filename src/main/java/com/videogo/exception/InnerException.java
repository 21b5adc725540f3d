package com.videogo.exception;

/** An error inside the app's own player and file handling. */
public class InnerException extends BaseException {

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }

    public InnerException(String message) {
        super(message);
    }

    public InnerException(int errorCode) {
        super(errorCode);
    }
}
