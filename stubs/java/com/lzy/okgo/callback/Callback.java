// Stand-in for OkGo's Callback: a small working replacement written from the app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /**
     * Turns the raw OkHttp response into the body; runs on OkHttp's thread.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
