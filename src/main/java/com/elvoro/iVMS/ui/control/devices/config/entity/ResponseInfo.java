package com.elvoro.iVMS.ui.control.devices.config.entity;

/**
 * The device's answer to a request of the configuration web app, returned to the page: the request
 * id, the HTTP status code, "OK" or "TIMEOUT", and the body.
 */
public class ResponseInfo {

    private String requestId;

    private int statusCode;

    private String statusString;

    private String data;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
