package com.videogo.exception;

/** An error found in the app before or after a request (input checks, data). */
public class ExtraException extends BaseException {

    /** What the failed request still gave back (for example the device a search found), or null. */
    private Object object;

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ExtraException(String message) {
        super(message);
    }

    public ExtraException(int errorCode) {
        super(errorCode);
    }

    public ExtraException(String message, int errorCode, Object object) {
        super(message, errorCode);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
