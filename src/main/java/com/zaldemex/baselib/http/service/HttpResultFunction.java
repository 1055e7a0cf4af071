/*
 * RxJava mapping step that unwraps an HttpResult: a nonzero code becomes an ApiException,
 * otherwise the data is returned, with null replaced by an empty string.
 */
package com.zaldemex.baselib.http.service;

import com.zaldemex.baselib.http.entity.HttpResult;
import com.zaldemex.baselib.http.exception.ApiException;

import io.reactivex.functions.Function;

public class HttpResultFunction<T> implements Function<HttpResult<T>, T> {
    @Override
    public T apply(HttpResult<T> httpResult) throws Exception {
        if (httpResult.code != 0) {
            throw new ApiException(httpResult.msg, httpResult.code);
        }

        //有些background数据可能为null在这里做统一处理下
        if (httpResult.data == null) {
            httpResult.data = (T) "";
        }
        return httpResult.data;
    }
}
