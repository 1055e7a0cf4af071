/*
 * Event that wraps a DeviceOauthMsgContent. The content is held as given and can be replaced
 * through the setter.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceOauthMsgContent;

//设备已验证信息
public class DeviceOauthResponseEvent {
    private DeviceOauthMsgContent msgContent;

    public DeviceOauthResponseEvent(DeviceOauthMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public DeviceOauthMsgContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(DeviceOauthMsgContent msgContent) {
        this.msgContent = msgContent;
    }
}
