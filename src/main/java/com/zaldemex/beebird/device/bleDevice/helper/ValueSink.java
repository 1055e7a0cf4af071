/*
 * Takes an int through a static method that does nothing with it.
 */
package com.zaldemex.beebird.device.bleDevice.helper;

public class ValueSink {

    public static void accept(int value) {
        // Unimplemented
    }

}
