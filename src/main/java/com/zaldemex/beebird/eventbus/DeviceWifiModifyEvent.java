/*
 * Event carrying one WifiInfoEntity. It has the same shape as DeviceWifiAddEvent, so the event
 * class alone tells a modification apart from an addition.
 */
package com.zaldemex.beebird.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;

/**
 * 职责: 修改了wifi的事件
 */
public class DeviceWifiModifyEvent {

    private WifiInfoEntity wifiInfoEntity;

    public DeviceWifiModifyEvent(WifiInfoEntity wifiInfoEntity) {
        this.wifiInfoEntity = wifiInfoEntity;
    }

    public WifiInfoEntity getWifiInfoEntity() {
        return wifiInfoEntity;
    }

    public void setWifiInfoEntity(WifiInfoEntity wifiInfoEntity) {
        this.wifiInfoEntity = wifiInfoEntity;
    }
}
