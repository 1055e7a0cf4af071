/*
 * Event that wraps a device network information message content. The content is set at
 * construction and can be replaced with the setter.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceNetInfoMsgContent;

//设备网络信息
public class DeviceNetInfoResponseEvent {
    private DeviceNetInfoMsgContent msgContent;

    public DeviceNetInfoResponseEvent(DeviceNetInfoMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public DeviceNetInfoMsgContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(DeviceNetInfoMsgContent msgContent) {
        this.msgContent = msgContent;
    }
}
