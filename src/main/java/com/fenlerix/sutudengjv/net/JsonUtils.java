package com.fenlerix.sutudengjv.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenlerix.sutudengjv.utils.ToastUtils;

/**
 * 用于解析json  反序列化
 */
public class JsonUtils {

    /**
     * Returns the body parsed as clazz only when the envelope code is "200". Otherwise, or when
     * either parse throws, it returns null.
     */
    public static Object json(Context context, String body, Class clazz) {

        Object result = null;
        try {
            BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
            if (checkJsonBean(context, baseBean)) {
                result = JSON.parseObject(body, clazz);
            }
        } catch (Exception e) {
            //捕获解析异常
        }
        return result;
    }

    /**
     * 检查返回码是否成功
     */
    private static boolean checkJsonBean(Context context, BaseBean bean) {

        if (bean.getCode().equals("200")) {
            return true;
        } else if (bean.getCode().equals("401")) {

        } else {
            ToastUtils.showShortToastCenter(context,bean.getMessage());
        }
        return false;
    }

}
