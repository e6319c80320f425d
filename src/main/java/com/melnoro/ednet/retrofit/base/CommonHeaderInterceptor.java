/*
 * Application interceptor that appends every entry of RequestManager's common header map to each
 * outgoing request before passing it on.
 */
package com.melnoro.ednet.retrofit.base;

import com.melnoro.ednet.retrofit.RequestManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用Header参数的拦截器
 * 默认接口会携带通用Header
 */
public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map headerMap = RequestManager.getHeaderMap();
        if (headerMap != null && headerMap.size() > 0) {
            //添加通用Header，单个失败时跳过
            for (Object o : headerMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                try {
                    // addHeader appends rather than replaces, so a name already on the request is
                    // sent twice. An entry with a null key or value throws and is skipped by the
                    // catch.
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                } catch (Exception ex) {

                }
            }
        }

        //重新设置url
        builder.url(request.url().newBuilder().build());

        return chain.proceed(builder.build());
    }


}
