package com.zaldemex.beebird.device.bleDevice.a108.utils;

import java.util.Locale;

/**
 * Turns the firmware version number a radio reports into the name shown to the user.
 */
public class DeviceVersionUtils {

    /**
     * The version number holds one decimal digit per part after the major version: 102 gives
     * "1.0.2" and 1234 gives "12.3.4".
     */
    public static String getVersionName(int version) {
        return String.format(Locale.ROOT, "%d.%d.%d", version / 100, version / 10 % 10, version % 10);
    }
}
