package com.videogo.restful.bean;

import unnamed.CloudFileClient;

/**
 * Parameters every request of the REST client carries: the current session and the client type.
 * Request beans extend it with their own fields.
 */
public class BaseInfo {
    private String sessionId = CloudFileClient.getInstance().getSessionId();
    private int clientType = 378;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getClientType() {
        return clientType;
    }
}
