package com.zaldemex.baselib.utils;

/**
 * Platform API level checks, under the name BeeBirdScanFragment calls; VersionUtils holds the check.
 */
public class APIUtils {

    public static boolean hasMarshMallow() {
        return VersionUtils.hasMarshmallow();
    }
}
