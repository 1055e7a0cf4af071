/*
 * Scans for BLE devices of one advertised type and lists them so the user can pick one to connect
 * to. startScan stores the wanted type, clears the list and starts a scan on the shared
 * BleDeviceManager client. Each onScanResult that parses as advertisement data of that type and
 * has a device name replaces its earlier entry in results. A CountdownTimer reposts the same list
 * every 500 ms until stopScanning stops both the timer and the scan. Device disconnects and scan
 * starts are forwarded to RxBus as ChannelIndex 7 and 8.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.beebird.ble.cmd.AdvertisementData;
import com.zaldemex.beebird.device.bleDevice.adapter.entity.ScanResultEntity;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.protocol.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class A308ConnectViewModel extends AndroidViewModel implements BleCallback {
    private static final String TAG = A308ConnectViewModel.class.getSimpleName();
    /**
     * Each post passes the same results object, so observers hold a live reference that keeps
     * changing between ticks.
     */
    private final MutableLiveData<ArrayList<ScanResultEntity>> resultsLiveData = new MutableLiveData<>();
    /**
     * Before a result is added, any entry equal to it is removed, so ScanResultEntity's equals
     * decides what counts as a duplicate.
     */
    private final ArrayList<ScanResultEntity> results = new ArrayList<>();
    private final BleDeviceManager bleManager;
    /**
     * Stays 0 until startScan sets it. Results of any other type are dropped.
     */
    private int deviceType;
    private CountdownTimer refreshTimer;

    public A308ConnectViewModel(@NonNull Application application) {
        super(application);
        bleManager = BleDeviceManager.getInstance();
        bleManager.getBleClient().addListener(this);
    }

    private void startRefresh() {
        // The timer is built once and restarted by each startScan.
        if (refreshTimer == null) {
            // republishes the collected results every 500 ms
            refreshTimer = new CountdownTimer(Integer.MAX_VALUE, 500L, TimeUnit.MILLISECONDS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    resultsLiveData.postValue(results);
                }

                @Override
                public void onFinish() {
                    // When the timer finishes, the scan is stopped along with it.
                    stopScanning();
                }
            };
        }

        refreshTimer.start();
    }

    public MutableLiveData<ArrayList<ScanResultEntity>> getResultsLiveData() {
        return resultsLiveData;
    }

    public void connectDevice(@NonNull BluetoothDevice device) {
        // Connection progress comes back through the BleCallback device methods below.
        bleManager.connect(device);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        BleLogger.logDebug(TAG, "onCleared");
        // Only the listener is removed here. A running scan and its timer have to be stopped
        // separately through stopScanning.
        bleManager.getBleClient().removeListener(this);
    }

    @Override
    public void onResponse(int groupId, @NonNull BluetoothDevice device, @NonNull Command command) {

    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int errorCode) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int errorCode) {
        // Posts ChannelIndex 7 to RxBus subscribers on each disconnect the client reports.
        RxBus.getInstance().post(new ChannelIndex(7));
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onScanStart() {
        // Posts ChannelIndex 8 each time the client reports that a scan started.
        RxBus.getInstance().post(new ChannelIndex(8));
    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Each check drops the result and returns early: no scan record, bytes that
        // AdvertisementData.parse turns into null, a different device type, or an empty device
        // name.
        if (result.getScanRecord() == null) {
            return;
        }
        AdvertisementData data = AdvertisementData.parse(result.getScanRecord().getBytes());
        if (data == null) {
            return;
        }
        if (data.getDeviceType() != deviceType) {
            return;
        }
        if (TextUtils.isEmpty(result.getDevice().getName())) {
            return;
        }
        ScanResultEntity newEntity = new ScanResultEntity(result);
        // Removing and then adding keeps one entry per equal device and moves it to the end, so
        // the list is ordered by each device's latest sighting.
        results.remove(newEntity);
        results.add(newEntity);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    public void stopScanning() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        // The client scan is stopped even when no timer was ever created.
        bleManager.getBleClient().stopScan();
    }

    public void stopConnecting() {
        bleManager.disconnect();
    }

    public void startScan(int deviceType) {
        this.deviceType = deviceType;
        // The list is cleared in place, so observers still holding the previously posted list see
        // it empty as well.
        results.clear();
        resultsLiveData.postValue(results);
        bleManager.getBleClient().startScan(0L);
        // The timer starts after the scan does, and results keep collecting between ticks.
        startRefresh();
    }
}
