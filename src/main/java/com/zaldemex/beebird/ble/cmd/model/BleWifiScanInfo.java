/*
 * Holds a scanned Wi-Fi item message with its device. As in BleWifiParamInfo, only the message is
 * readable from outside.
 */
package com.zaldemex.beebird.ble.cmd.model;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFI_SCANITEM;

/**
 * 扫描到的wifi项
 */

public class BleWifiScanInfo {

    private BleDevice device;
    private BEEBIRD_WIFI_SCANITEM scanItem;

    public BleWifiScanInfo(BleDevice device, BEEBIRD_WIFI_SCANITEM scanItem) {
        this.device = device;
        this.scanItem = scanItem;
    }


    public BEEBIRD_WIFI_SCANITEM getScanItem() {
        return scanItem;
    }
}
