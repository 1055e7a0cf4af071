/*
 * Event wrapping the list of Wi-Fi networks a device scanned. It uses the same content type as the
 * saved-list event, so receivers tell them apart by event class.
 */
package com.zaldemex.talkie.msgevent.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceWifiInfoListMsgContent;

//设备扫描到的wifiList
public class DeviceScanedWifiListResponseEvent {
    private DeviceWifiInfoListMsgContent msgContent;

    public DeviceScanedWifiListResponseEvent(DeviceWifiInfoListMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public DeviceWifiInfoListMsgContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(DeviceWifiInfoListMsgContent msgContent) {
        this.msgContent = msgContent;
    }
}
