/*
 * Wraps a single WifiInfoEntity, holding the reference passed to the constructor or setter without
 * copying it.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class DeviceWifiInfoMsgContent {
    private WifiInfoEntity wifiinfo;

    public DeviceWifiInfoMsgContent(WifiInfoEntity wifiinfo) {
        this.wifiinfo = wifiinfo;
    }

    public WifiInfoEntity getWifiinfo() {
        return wifiinfo;
    }

    public void setWifiinfo(WifiInfoEntity wifiinfo) {
        this.wifiinfo = wifiinfo;
    }
}
