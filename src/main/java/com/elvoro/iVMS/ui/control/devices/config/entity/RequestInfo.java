package com.elvoro.iVMS.ui.control.devices.config.entity;

/**
 * An HTTP request the configuration web app asks the app to make to the device: the page's request
 * id (copied into the answer), the method, the path on the device and the body.
 */
public class RequestInfo {

    private String requestID;

    private String method;

    private String url;

    private String data;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
