// Stand-in for OkGo: a small working replacement written from the app's callers. Requests are sent
// with OkHttp and their callbacks are delivered on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
