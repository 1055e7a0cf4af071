/*
 * Wraps a list of WifiInfoEntity entries in the same shape as DeviceDeleteWifiListMsgContent; the
 * list reference is stored as given, not copied.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

import java.util.ArrayList;

public class DeviceWifiInfoListMsgContent {
    private ArrayList<WifiInfoEntity> wifiinfo;

    public DeviceWifiInfoListMsgContent(ArrayList<WifiInfoEntity> wifiinfo) {
        this.wifiinfo = wifiinfo;
    }

    public ArrayList<WifiInfoEntity> getWifiinfo() {
        return wifiinfo;
    }

    public void setWifiinfo(ArrayList<WifiInfoEntity> wifiinfo) {
        this.wifiinfo = wifiinfo;
    }
}
