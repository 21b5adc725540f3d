package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/**
 * Error of a cloud request: the error code the callers switch on, the server's description and,
 * where there is one, the parsed response the error came with.
 */
public class VideoGoNetSDKException extends BaseException {

    private String resultDes;

    private int errorLevel;

    private Object object;

    public VideoGoNetSDKException() {
        super(null, 0);
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, Object object) {
        super(message, errorCode);
        this.object = object;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        super(message, errorCode);
        this.resultDes = resultDes;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int errorLevel, Object object) {
        super(message, errorCode);
        this.resultDes = resultDes;
        this.errorLevel = errorLevel;
        this.object = object;
    }

    public String getResultDes() {
        return resultDes;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return super.toString() + " errorCode=" + getErrorCode() + (resultDes != null ? " resultDes=" + resultDes : "");
    }
}
