/*
 * Relays FastBle connection events to one app-wide listener and, after a connect, subscribes to
 * the device's notification characteristic so incoming data reaches BleDataAnalyzer. A single
 * shared instance holds the connected device, the listener and a retry counter. onConnectSuccess
 * stores the device and starts notify. A successful notify reports onNotified, and each
 * changed-characteristic payload goes to the analyzer with that device. A disconnect of the stored
 * device clears it. Any disconnect gives the listener one last callback and then drops it, so
 * setListener must be called again before the next connect.
 */
package com.zaldemex.beebird.ble.cmd;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.zaldemex.baselib.logger.Logger;

/**
 * BLE连接/断开回调
 */
public class BleConnectCallback extends BleGattCallback {

    private static final String TAG = BleConnectCallback .class.getSimpleName();
    private static BleConnectCallback instance;
    private BleConnectListener listener;
    private BleDevice device;
    /**
     * Counts notify retries since the last successful connect, where it is reset to 0.
     */
    int retryCount;

    private BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifyFailure(final BleException exception) {
            Logger.e(TAG, "onNotifyFailure");
            // The check runs before the increment, so counts 0 through 5 each allow one retry.
            // That gives up to six more notify attempts after the first failure; later failures
            // are only logged.
            if (retryCount <= 5) {
                retryCount++;
                startNotify();
            }
        }

        @Override
        public void onNotifySuccess() {
            Logger.i(TAG, "onNotifySuccess");
            if (listener != null && device != null)
                listener.onNotified(device);
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Logger.i(TAG, "onCharacteristicChanged");
            if (device != null)
                BleDataAnalyzer.getInstance().analyze(device, data);
        }
    };

    @Override
    public void onConnectFail(BleDevice device, BleException exception) {
        Logger.e(TAG, "BleManager onBleConnectFail " + "code:" + exception.getCode() + " description:" + exception.getDescription());
        if (listener != null)
            listener.onConnectFailed(device, exception);
    }

    @Override
    public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        Logger.i(TAG, "BleManager onBleConnectSuccess");
        this.device = device;
        retryCount = 0;
        startNotify();
        if (listener != null)
            listener.onConnected(device, gatt, status);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device,
                               BluetoothGatt gatt, int status) {
        Logger.e(TAG, "BleManager onBleDisConnected");
        // Devices are compared by MAC, so a disconnect from another device leaves the stored one
        // in place.
        if (this.device != null && this.device.getMac().equals(device.getMac())) {
            this.device = null;
        }
        if (listener != null) {
            listener.onDisconnected(isActiveDisConnected, device, gatt, status);
            // Cleared after the call so this listener gets no events from a later connection.
            listener = null;
        }
    }

    @Override
    public void onStartConnect() {
        Logger.i(TAG, "BleManager startConnect");
        if (listener != null)
            listener.onConnectStart();
    }

    public static BleConnectCallback getInstance() {
        if (instance == null) {
            // Created on the first call; every later call returns the same object.
            instance = new BleConnectCallback();
        }
        return instance;
    }

    private BleConnectCallback() { }

    private void startNotify() {
        // Does nothing before a connect or after the stored device was cleared, which also ends
        // any retry chain.
        if (device != null) {
            BleManager.getInstance().notify(device, "0000febd-0000-1000-8000-00805f9b34fb",
                    "0000AEC8-0000-1000-8000-00805f9b34fb", notifyCallback);
        }
    }

    public void setListener(BleConnectListener listener) {
        this.listener = listener;
    }
}
