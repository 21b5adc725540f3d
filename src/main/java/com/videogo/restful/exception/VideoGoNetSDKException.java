package com.videogo.restful.exception;

/**
 * Error of a cloud request: the error code the callers switch on, the server's description and,
 * where there is one, the parsed response the error came with.
 */
public class VideoGoNetSDKException extends Exception {

    private int errorCode;

    private String resultDes;

    private int errorLevel;

    private Object object;

    public VideoGoNetSDKException() {
        super();
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public VideoGoNetSDKException(String message, int errorCode, Object object) {
        super(message);
        this.errorCode = errorCode;
        this.object = object;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        super(message);
        this.errorCode = errorCode;
        this.resultDes = resultDes;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int errorLevel, Object object) {
        super(message);
        this.errorCode = errorCode;
        this.resultDes = resultDes;
        this.errorLevel = errorLevel;
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return super.toString() + " errorCode=" + errorCode + (resultDes != null ? " resultDes=" + resultDes : "");
    }
}
