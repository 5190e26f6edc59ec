/*
 * OkGo string callback that turns a server response into an object of type T for subclasses.
 * onStart optionally shows the shared loading dialog and adds the token header. onSuccess parses
 * the body through JsonUtils and hands the result to onSuccess2Bean or routes to onError. onFinish
 * dismisses the loading dialog.
 */
package com.fenlerix.sutudengjv.net;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.fenlerix.sutudengjv.App;
import com.fenlerix.sutudengjv.utils.ShowLoads;

/**
 * 网络请求的回调
 */
public abstract class OkGoStringCallBack<T> extends StringCallback {

    private Context context;
    private Class<T> clazz;
    private Boolean openDialog;


    public OkGoStringCallBack(Context context, Class<T> clazz, Boolean openDialog) {
        this.context = context;
        this.clazz = clazz;
        this.openDialog = openDialog;

    }


    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);

        // openDialog is unboxed here, so it must not be null.
        if (openDialog) ShowLoads.showDialog(context);
        request.headers("X-Dqmall-Token",App.getCookie(context));

    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response == null) {
            onError(null);
            return;
        }
        Log.i("Json 解析结果", "onSuccess: " + response.body());
        //尝试进行解析
        Object o = JsonUtils.json(context, response.body(), clazz);
        if (o != null) {
            onSuccess2Bean((T) o);
        } else {
            response.setException(
                    new IllegalStateException("json 解析出错---返回---" + response.body()));
            onError(response);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        ShowLoads.dissMissDialog();
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);

        if (response != null) {
            Log.i("Json 解析结果", "onError: " + response.body());
        }

    }

    /**
     * 提供onSucess的另一种更方便的实现可跳过onError
     */
    protected abstract void onSuccess2Bean(T response);
}
