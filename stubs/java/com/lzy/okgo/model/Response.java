// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.model;

import okhttp3.Headers;

/**
 * The outcome of one request: the converted body with the response headers, or the exception
 * that stopped it.
 */
public class Response<T> {

    private T body;
    private Headers headers;
    private Throwable exception;

    public static <T> Response<T> success(T body, Headers headers) {
        Response<T> response = new Response<>();
        response.body = body;
        response.headers = headers;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Headers headers() {
        return headers;
    }

    public Throwable getException() {
        return exception;
    }
}
