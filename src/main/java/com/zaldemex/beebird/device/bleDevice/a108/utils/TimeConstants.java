package com.zaldemex.beebird.device.bleDevice.a108.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holder of the time unit marker (moved in from the stand-alone TimeConstants$Unit.java).
 */
public final class TimeConstants {

    /**
     * Source retention only, so this marker is dropped at compile time and cannot be seen by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
