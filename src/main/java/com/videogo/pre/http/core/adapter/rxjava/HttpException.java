package com.videogo.pre.http.core.adapter.rxjava;

import retrofit2.Response;

/**
 * A response with an HTTP status outside 200-299; the message names the status.
 */
public final class HttpException extends Exception {

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
