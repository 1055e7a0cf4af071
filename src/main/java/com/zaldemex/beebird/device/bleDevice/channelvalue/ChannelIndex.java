/*
 * Wraps one int index that is set in the constructor and only read afterwards.
 */
package com.zaldemex.beebird.device.bleDevice.channelvalue;

public class ChannelIndex {

    private int index;

    public ChannelIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
