package com.zaldemex.baselib.http.interceptor;

import com.zaldemex.baselib.http.entity.HttpResult;
import com.zaldemex.baselib.http.service.HttpResultFunction;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx glue for API calls: applyFunc unwraps the HttpResult envelope (nonzero code becomes an
 * ApiException), applySchedulers subscribes on io and observes on the main thread.
 */
public class Transformer {

    public static <T> ObservableTransformer<HttpResult<T>, T> applyFunc() {
        return upstream -> upstream.map(new HttpResultFunction<T>());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<HttpResult<T>, T> applyFuncAndSchedulers() {
        return upstream -> upstream.map(new HttpResultFunction<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
