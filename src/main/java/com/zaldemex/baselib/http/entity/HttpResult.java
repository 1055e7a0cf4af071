/*
 * Plain response envelope whose code, msg and data fields HttpResultFunction reads to unwrap
 * payloads.
 */
package com.zaldemex.baselib.http.entity;

public class HttpResult<T> {

    public String msg;
    public int code;
    public T data;

    @Override
    public String toString() {
        return "HttpResult{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
