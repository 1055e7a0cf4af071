/*
 * OkHttp interceptor that, while the network is reachable, rewrites each response so it can be
 * cached for sixty seconds, and otherwise passes the response through unchanged.
 */
package com.zaldemex.baselib.http.interceptor;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        //有网络时，设置缓存超时时间60秒
        int maxAge = 60;
        Request request = chain.request();
        // The availability check runs on every request, so the same interceptor changes behaviour
        // as connectivity comes and goes.
        if (NetworkUtil.isNetAvailable(BaseApp.getInstance())) {
            //如果有网络(无论之前是保存过缓存)
            return chain.proceed(request).newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            //获取一下缓存
            return chain.proceed(request);
        }
    }
}
