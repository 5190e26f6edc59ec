// Stand-in for OkGo's Response: a small working replacement written from the app's callers.
// It carries the converted body and, for a failed request, the exception.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(T body, Throwable exception) {
        Response<T> response = new Response<>();
        response.body = body;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
