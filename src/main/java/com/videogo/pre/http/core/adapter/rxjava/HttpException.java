package com.videogo.pre.http.core.adapter.rxjava;

import retrofit2.Response;

/**
 * A response with an HTTP status outside 200-299, with its code and message.
 */
public final class HttpException extends Exception {
    private final int code;
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public Response<?> response() {
        return response;
    }
}
