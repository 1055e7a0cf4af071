package com.zaldemex.beebird.device.bleDevice.a108.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only, so this marker is dropped at compile time and cannot be seen by
 * reflection.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TimeConstants$Unit {
}
