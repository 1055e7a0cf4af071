package com.zaldemex.baselib.http.interceptor;

import static org.junit.Assert.assertEquals;

import com.zaldemex.baselib.http.entity.HttpResult;
import com.zaldemex.baselib.http.exception.ApiException;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

public class TransformerTest {

    private static HttpResult<String> result(int code, String msg, String data) {
        HttpResult<String> r = new HttpResult<>();
        r.code = code;
        r.msg = msg;
        r.data = data;
        return r;
    }

    @Test
    public void codeZeroPassesDataOn() {
        Observable.just(result(0, "ok", "payload"))
                .compose(Transformer.<String>applyFunc())
                .test()
                .assertValue("payload")
                .assertComplete();
    }

    @Test
    public void nonZeroCodeBecomesApiExceptionWithThatCode() {
        TestObserver<String> observer = Observable.just(result(3, "token expired", "ignored"))
                .compose(Transformer.<String>applyFunc())
                .test();
        observer.assertNoValues().assertError(ApiException.class);
        ApiException e = (ApiException) observer.errors().get(0);
        assertEquals(3, e.getErrno());
        assertEquals("token expired", e.getMessage());
    }
}
