/*
 * Stand-in for the unserved FastBle library (com.clj.fastble): scan events. onLeScan gets every
 * matching advertisement, onScanning each matching device once, onScanFinished the devices found.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);

    public void onLeScan(BleDevice bleDevice) {
    }
}
