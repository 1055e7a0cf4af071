package com.zaldemex.baselib.utils;

import android.os.Build;

/**
 * Platform API level checks.
 */
public class APIUtils {

    public static boolean hasMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
