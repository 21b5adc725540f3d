package com.videogo.exception;

/** An error reported by the CAS client SDK. */
public class CASClientSDKException extends BaseException {

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public CASClientSDKException(String message) {
        super(message);
    }

    public CASClientSDKException(int errorCode) {
        super(errorCode);
    }
}
