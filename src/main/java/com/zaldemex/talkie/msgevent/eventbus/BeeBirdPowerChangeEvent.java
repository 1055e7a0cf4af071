/*
 * Event object carrying a device power change message content together with a long timestamp. Both
 * values are set at construction and can be replaced later through the setters; neither is
 * checked.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.m2u.DevicePowerChangeMsgContent;

//蜂鸟电量改变
public class BeeBirdPowerChangeEvent {
    private DevicePowerChangeMsgContent msgContent;

    private long timestamp;

    public BeeBirdPowerChangeEvent(DevicePowerChangeMsgContent msgContent, long timestamp) {
        this.msgContent = msgContent;
        this.timestamp = timestamp;
    }

    public DevicePowerChangeMsgContent getMsgContent() {
        return msgContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMsgContent(DevicePowerChangeMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
