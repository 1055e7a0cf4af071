package com.zaldemex.blelib.callback;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.zaldemex.blelib.protocol.Command;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Listener added to BleClient (addListener/removeListener): scan results, link events and every
 * received frame that parsed into a Command. wrapperType is the device type set on the client.
 */
public interface BleCallback {

    void onScanStart();

    void onScanResult(int callbackType, ScanResult result);

    void onBatchScanResults(List<ScanResult> results);

    void onScanFailed(int errorCode);

    void onDeviceConnecting(@NonNull BluetoothDevice device);

    void onDeviceConnected(@NonNull BluetoothDevice device);

    void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int status);

    void onDeviceReady(@NonNull BluetoothDevice device);

    void onDeviceDisconnecting(@NonNull BluetoothDevice device);

    void onDeviceDisconnected(@NonNull BluetoothDevice device, int status);

    void onResponse(int wrapperType, @NonNull BluetoothDevice device, @NonNull Command command);
}
