/*
 * Runtime exception that carries a server error number next to its message; HttpResultFunction
 * throws it with a response's code, and toString prints both.
 */
package com.zaldemex.baselib.http.exception;

import android.annotation.SuppressLint;

public class ApiException extends RuntimeException {

    private int errno;

    public ApiException(String message, int errno) {
        super(message);
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("ApiException{errno=%d, message='%s'}", getErrno(), getMessage());
    }
}
