/*
 * Holds a Wi-Fi parameter message and its device. Only the message has a getter, so the device is
 * stored but not exposed.
 */
package com.zaldemex.beebird.ble.cmd.model;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFIPARAM;

/**
 * wifi配置
 */
public class BleWifiParamInfo {

    private BleDevice device;
    private BEEBIRD_WIFIPARAM wifiParam;

    public BleWifiParamInfo(BleDevice device, BEEBIRD_WIFIPARAM wifiParam) {
        this.device = device;
        this.wifiParam = wifiParam;
    }

    public BEEBIRD_WIFIPARAM getWifiParam() {
        return wifiParam;
    }
}
