package com.videogo.pre.http.bean.isapi.niko;

/**
 * Status the device answers to a write: statusCode 1 means the request was carried out.
 */
public class ResponseStatus {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 1;
    }
}
