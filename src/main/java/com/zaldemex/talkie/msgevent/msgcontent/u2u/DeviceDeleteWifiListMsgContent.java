/*
 * Wraps a list of WifiInfoEntity entries; the constructor and setter keep the list reference
 * passed in, so later changes to that list show through the getter.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

import java.util.ArrayList;

public class DeviceDeleteWifiListMsgContent {
    private ArrayList<WifiInfoEntity> wifiinfo;

    public DeviceDeleteWifiListMsgContent(ArrayList<WifiInfoEntity> wifiinfo) {
        this.wifiinfo = wifiinfo;
    }

    public ArrayList<WifiInfoEntity> getWifiinfo() {
        return wifiinfo;
    }

    public void setWifiinfo(ArrayList<WifiInfoEntity> wifiinfo) {
        this.wifiinfo = wifiinfo;
    }
}
