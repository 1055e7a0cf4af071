/*
 * Event wrapping the device's saved Wi-Fi list content. It shares DeviceWifiInfoListMsgContent
 * with the scanned-list event, so the event class, not the content type, tells the two apart.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceWifiInfoListMsgContent;

//设备已保存的wifiList
public class DeviceLocalWifiListResponseEvent {
    private DeviceWifiInfoListMsgContent msgContent;

    public DeviceLocalWifiListResponseEvent(DeviceWifiInfoListMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public DeviceWifiInfoListMsgContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(DeviceWifiInfoListMsgContent msgContent) {
        this.msgContent = msgContent;
    }
}
