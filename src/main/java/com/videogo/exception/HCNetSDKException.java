package com.videogo.exception;

/** An error reported by the device network SDK. */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public HCNetSDKException(String message) {
        super(message);
    }

    public HCNetSDKException(int errorCode) {
        super(errorCode);
    }
}
