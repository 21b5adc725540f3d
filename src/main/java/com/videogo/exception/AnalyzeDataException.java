package com.videogo.exception;

/** An error while reading data handed back by a server or device. */
public class AnalyzeDataException extends BaseException {

    public AnalyzeDataException(String message, int errorCode) {
        super(message, errorCode);
    }

    public AnalyzeDataException(String message) {
        super(message);
    }

    public AnalyzeDataException(int errorCode) {
        super(errorCode);
    }
}
