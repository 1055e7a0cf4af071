/*
 * Wraps one int offset that is set in the constructor, and also exposes two static ints shared by
 * every instance.
 */
package com.zaldemex.beebird.device.bleDevice.channelvalue;

public class ChannelOffset {

    private int offset;
    public static int multiplier = 2;
    public static int baseValue = 0;

    public ChannelOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
