/*
 * Event carrying one WifiInfoEntity. It shares its payload type with DeviceWifiModifyEvent, so
 * subscribers tell an add from an edit only by the event class.
 */
package com.zaldemex.beebird.eventbus;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;

/**
 * 职责: 添加新wifi的事件
 */
public class DeviceWifiAddEvent {

    private WifiInfoEntity wifiInfoEntity;

    public DeviceWifiAddEvent(WifiInfoEntity wifiInfoEntity) {
        this.wifiInfoEntity = wifiInfoEntity;
    }

    public WifiInfoEntity getWifiInfoEntity() {
        return wifiInfoEntity;
    }

    public void setWifiInfoEntity(WifiInfoEntity wifiInfoEntity) {
        this.wifiInfoEntity = wifiInfoEntity;
    }
}
