package com.videogo.exception;

/** An error of the app that carries the error code shown to the user. */
public class BaseException extends Exception {

    private int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public BaseException(int errorCode) {
        this(null, errorCode);
    }

    public BaseException(String message) {
        this(message, 0);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + errorCode + "]: " + getMessage();
    }
}
