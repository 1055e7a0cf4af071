/*
 * Wraps android.util.Log so every message goes out under one fixed tag, with the caller's tag
 * folded into the text as "tag:msg". Each log method first checks its level for that fixed tag
 * through isLoggable. It returns 0 without logging when that level is off, and otherwise returns
 * Log's own value. The Throwable overloads add a stack trace from stackTraceToString after a
 * newline.
 */
package com.zaldemex.blelib;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class BleLogger {
    private static final String GDAL_TAG = "MiTalk";

    /**
     * Returns "" for null, and also when any throwable along the getCause chain is an
     * UnknownHostException, so such errors log only the message; otherwise it returns the full
     * trace of e with its causes.
     */
    public static String stackTraceToString(Throwable e) {
        if (null == e) {
            return "";
        }
        Throwable cause = e;
        while ((null != cause) && (!(cause instanceof UnknownHostException)))
            cause = cause.getCause();

        if (null != cause) {
            return "";
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        String result = writer.toString();
        return result;
    }

    public static int logError(String tag, String msg) {
        if (isErrorEnabled())
            return Log.e(GDAL_TAG, tag + ":" + msg);
        return 0;
    }

    public static boolean isWarnEnabled() {
        return isLoggable(Log.WARN);
    }

    /**
     * Level checks use the fixed tag, never the caller's tag, so one per-tag log level setting
     * governs all of them.
     */
    public static boolean isLoggable(int level) {
        return Log.isLoggable(GDAL_TAG, level);
    }

    public static int logWarn(String tag, String msg) {
        if (isWarnEnabled())
            return Log.w(GDAL_TAG, tag + ":" + msg);
        return 0;
    }

    public static boolean isInfoEnabled() {
        return isLoggable(Log.INFO);
    }

    public static boolean isErrorEnabled() {
        return isLoggable(Log.ERROR);
    }

    public static int logInfo(String tag, String msg) {
        if (isInfoEnabled())
            return Log.i(GDAL_TAG, tag + ":" + msg);
        return 0;
    }

    public static int logError(String tag, String msg, Throwable e) {
        if (isErrorEnabled())
            return Log.e(GDAL_TAG, tag + ":" + msg + "\n" + stackTraceToString(e));
        return 0;
    }

    public static int logDebug(String tag, String msg) {
        if (isDebugEnabled())
            return Log.d(GDAL_TAG, tag + ":" + msg);
        return 0;
    }

    public static boolean isDebugEnabled() {
        return isLoggable(Log.DEBUG);
    }

    public static int logDebug(String tag, String msg, Throwable e) {
        if (isDebugEnabled())
            return Log.d(GDAL_TAG, tag + ":" + msg + "\n" + stackTraceToString(e));
        return 0;
    }

}
