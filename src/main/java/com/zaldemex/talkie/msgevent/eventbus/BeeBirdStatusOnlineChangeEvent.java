/*
 * Event object carrying a device online-status change message content together with a long
 * timestamp. Both are set by the constructor and can be replaced through the setters. Nothing
 * checks the content, so it may be null.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceStatusOnlineChangeMsgContent;

//蜂鸟在线状改变
public class BeeBirdStatusOnlineChangeEvent {
    private DeviceStatusOnlineChangeMsgContent msgContent;

    private long timestamp;

    public BeeBirdStatusOnlineChangeEvent(DeviceStatusOnlineChangeMsgContent msgContent, long timestamp) {
        this.msgContent = msgContent;
        this.timestamp = timestamp;
    }

    public DeviceStatusOnlineChangeMsgContent getMsgContent() {
        return msgContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMsgContent(DeviceStatusOnlineChangeMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
