package com.zaldemex.beebird.ble.cmd;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Receives connection-lifecycle events relayed by BleConnectCallback: connect start, failure,
 * success, disconnect and notification readiness.
 */
public interface BleConnectListener {

    void onConnectStart();

    void onConnectFailed(BleDevice device, BleException exception);

    void onConnected(BleDevice device, BluetoothGatt gatt, int status);

    void onDisconnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    /**
     * Called once the notify subscription on the connected device succeeds.
     */
    void onNotified(BleDevice bleDevice);
}
