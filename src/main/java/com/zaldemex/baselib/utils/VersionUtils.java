package com.zaldemex.baselib.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class VersionUtils {

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
