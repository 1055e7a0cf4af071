/*
 * Holds a connect-request message together with the BLE device it targets. Both are fixed at
 * construction and read through getters.
 */
package com.zaldemex.beebird.ble.cmd.model;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BLE_CONN;

/**
 * 蓝牙连接请求
 */
public class BleConnInfo {

    private BleDevice device;
    private BLE_CONN connParam;

    public BleConnInfo(BleDevice device, BLE_CONN connParam) {
        this.device = device;
        this.connParam = connParam;
    }


    public BLE_CONN getConn() {
        return connParam;
    }

    public BleDevice getDevice() {
        return device;
    }
}
