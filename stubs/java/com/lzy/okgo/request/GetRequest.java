// Stand-in for OkGo's GetRequest: a small working replacement written from the app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder createBuilder() {
        return new okhttp3.Request.Builder().url(url).get();
    }
}
