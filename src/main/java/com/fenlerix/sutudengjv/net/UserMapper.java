/*
 * Holds request entry points against BASEURL; each method fires an OkGo GET and leaves the
 * response to the given callback.
 */
package com.fenlerix.sutudengjv.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

/**
 * 网络请求统一仓库
 */
public class UserMapper {

    public static String BASEURL = "https://shop.api.example";

    /**
     * 首页
     */
    public static void homeEarn( Callback callback) {
        OkGo.<String>get( BASEURL + "/api/goods/info/query/16")
                .execute(callback);
    }
}
