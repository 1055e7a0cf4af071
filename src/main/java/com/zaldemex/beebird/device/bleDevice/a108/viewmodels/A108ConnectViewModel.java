/*
 * Drives scanning for and connecting to devices through DeviceConnectManager, registering itself
 * as a BLE callback for its lifetime. startScan clears the kept list, starts the scan and a timer
 * whose ticks post that list to LiveData. onScanResult fills the list only with named devices
 * whose advertisement parses to device type 8. stopScanning halts both timer and scan, and
 * onCleared unregisters the listener. The connection and response callbacks are left empty.
 */
package com.zaldemex.beebird.device.bleDevice.a108.viewmodels;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.beebird.ble.cmd.AdvertisementData;
import com.zaldemex.beebird.device.bleDevice.adapter.entity.ScanResultEntity;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.protocol.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class A108ConnectViewModel extends AndroidViewModel implements BleCallback {
    private static final String TAG = A108ConnectViewModel.class.getSimpleName();
    private final MutableLiveData<ArrayList<ScanResultEntity>> scanResultsLiveData = new MutableLiveData<>();
    /**
     * Mutated by scan callbacks and posted by reference, so observers receive the same list
     * instance on every tick rather than a copy.
     */
    private final ArrayList<ScanResultEntity> scanResults = new ArrayList<>();

    private final DeviceConnectManager bleManager;
    /**
     * Created lazily on the first scan and reused; stopScanning stops it but keeps the instance
     * for the next startScan.
     */
    private CountdownTimer scanTimer;

    public A108ConnectViewModel(@NonNull Application application) {
        super(application);
        bleManager = DeviceConnectManager.getInstance();
        // Paired with removeListener in onCleared, so callbacks stop reaching this ViewModel once
        // it is cleared.
        bleManager.getBleManager().addListener(this);
    }

    private void startScanTimer() {
        if (scanTimer == null) {
            // Each tick republishes the accumulated list, so results gathered from many scan
            // callbacks reach observers in batches rather than on each callback.
            scanTimer = new CountdownTimer(Integer.MAX_VALUE, 500, TimeUnit.MILLISECONDS) {

                @Override
                public void onTick(long millisUntilFinished) {
                    scanResultsLiveData.postValue(scanResults);
                }

                @Override
                public void onFinish() {
                    // Stops the BLE scan as well, so scanning does not outlive the timer.
                    stopScanning();
                }
            };
        }

        scanTimer.start();
    }

    public MutableLiveData<ArrayList<ScanResultEntity>> getScanResultsLiveData() {
        return scanResultsLiveData;
    }

    public void connectDevice(@NonNull BluetoothDevice device) {
        bleManager.connect(device);
    }

    public void stopScanning() {
        if (scanTimer != null) {
            scanTimer.stop();
        }
        bleManager.getBleManager().stopScan();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        BleLogger.logDebug(TAG, "onCleared");
        bleManager.getBleManager().removeListener(this);
    }

    @Override
    public void onScanStart() {
        // The value 8 matches the device type that onScanResult accepts.
        RxBus.getInstance().post(new ChannelIndex(8));
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Results without a scan record have no advertisement bytes to parse, so they are dropped.
        if(result.getScanRecord() == null){
            return;
        }
        AdvertisementData advertisementData = AdvertisementData.parse(result.getScanRecord().getBytes());
        if (advertisementData != null && advertisementData.getDeviceType() == 8) {
            // Devices without a name are skipped.
            if (!TextUtils.isEmpty(result.getDevice().getName())) {
                ScanResultEntity entity = new ScanResultEntity(result);
                // If an earlier entry is equal to this one under ScanResultEntity equality, it is
                // replaced and moved to the end, so repeated advertisements keep one entry.
                scanResults.remove(entity);
                scanResults.add(entity);
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> result) {

    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int status) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int status) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onResponse(int required, @NonNull BluetoothDevice device, @NonNull Command command) {

    }


    public void disconnect() {
        bleManager.disconnect();
    }

    public void startScan() {
        // 清空之前的扫描内容
        scanResults.clear();
        // Posting the emptied list clears the displayed results at once instead of waiting for the
        // first timer tick.
        scanResultsLiveData.postValue(scanResults);
        bleManager.getBleManager().startScan(0L);
        startScanTimer();
    }
}
