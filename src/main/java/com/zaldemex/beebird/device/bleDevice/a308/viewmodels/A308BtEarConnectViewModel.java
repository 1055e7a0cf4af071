/*
 * Finds classic Bluetooth audio devices by running discovery on the phone's adapter, and lets the
 * user pick one for the A308 device to connect to. startScan clears earlier results, starts
 * discovery and starts a CountdownTimer. Once the caller registers discoveryReceiver with the
 * filter from buildIntentFilter, the receiver fills entitiesByAddress, and each timer tick posts a
 * sorted copy of it to scanResults. selectEntity marks the choice and sends it through the shared
 * BleDeviceManager. onResponse turns the device's group 10 connect reports into connectState
 * codes, and onCleared stops discovery and removes the listener.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.beebird.device.bleDevice.a308.models.A308ScanBtEarEntity;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class A308BtEarConnectViewModel extends AndroidViewModel implements BleCallback {
    private static final String TAG = A308BtEarConnectViewModel.class.getSimpleName();
    /**
     * Codes posted here: 140 when a scan starts, 141 when it stops, and 143, 144 or 145 for the
     * device's connect results. There is no initial value, so getValue is null until the first
     * post.
     */
    private final MutableLiveData<Integer> connectState = new MutableLiveData<>();
    /**
     * Null before the first post and again after startScan clears it, until the next timer tick.
     * resetStates and selectEntity loop over getValue, so callers need a list to have been posted
     * first.
     */
    private final MutableLiveData<ArrayList<A308ScanBtEarEntity>> scanResults = new MutableLiveData<>();
    /**
     * Null when the phone has no Bluetooth adapter, which getDefaultAdapter reports. Both places
     * that use it check for null first.
     */
    private final BluetoothAdapter bluetoothAdapter;
    private final BleDeviceManager bleManager;
    /**
     * Keyed by MAC address, so a device found again replaces its earlier entry, including its
     * rssi, instead of adding a duplicate.
     */
    private final HashMap<String, A308ScanBtEarEntity> entitiesByAddress = new HashMap<>();
    private CountdownTimer scanTimer;

    public A308BtEarConnectViewModel(@NonNull Application application) {
        super(application);
        bleManager = BleDeviceManager.getInstance();
        bleManager.getBleClient().addListener(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void startScanTimer() {
        // The timer is built on the first scan only. Later scans restart the same instance.
        if (scanTimer == null) {
            // publishes the sorted list on each tick and stops discovery when done
            scanTimer = new CountdownTimer(10L) {
                @Override
                public void onTick(long ticks) {
                    postSortedEntities();
                }

                @Override
                public void onFinish() {
                    stopScan();
                }
            };
        }
        scanTimer.start();
    }

    private void postSortedEntities() {
        // Copies the map values into a new list, then sorts them with A308ScanBtEarEntity's own
        // ordering. The entity objects themselves are shared with the map.
        ArrayList<A308ScanBtEarEntity> arrayList = new ArrayList<>(entitiesByAddress.values());
        Collections.sort(arrayList);
        scanResults.postValue(arrayList);
    }

    /**
     * discoveryReceiver acts only on ACTION_FOUND. The two discovery actions match a branch but do
     * nothing there.
     */
    public IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }

    public MutableLiveData<ArrayList<A308ScanBtEarEntity>> getScanResults() {
        return scanResults;
    }

    public void resetStates() {
        // Works on the list last posted. Its entities are the same objects as those in
        // entitiesByAddress, so the reset also shows in the next posted copy.
        for (A308ScanBtEarEntity scanBtEarEntity : scanResults.getValue()) {
            scanBtEarEntity.setState(0);
        }
    }

    public void startScan() {
        // Queries the device's batch state without a request callback.
        bleManager.queryBatchState(null);
        // Clearing both the map and the LiveData drops the previous scan's devices. The list then
        // stays null until the first tick.
        entitiesByAddress.clear();
        scanResults.postValue(null);
        if (bluetoothAdapter != null) {
            // The boolean result of startDiscovery is ignored. Found devices reach
            // discoveryReceiver only.
            bluetoothAdapter.startDiscovery();
        }
        startScanTimer();
        connectState.postValue(140);
    }

    public void stopScan() {
        // cancelDiscovery runs only while discovery is active. The timer is stopped either way,
        // and 141 is posted even when nothing was running.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (scanTimer != null) {
            scanTimer.stop();
        }
        connectState.postValue(141);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Ends any running discovery and the timer before the view model goes away.
        stopScan();
        bleManager.getBleClient().removeListener(this);
    }

    public void selectEntity(A308ScanBtEarEntity entity) {
        // mark the chosen entity selected and clear any earlier selection
        for (A308ScanBtEarEntity scanBtEarEntity : scanResults.getValue()) {
            // Devices are matched by address, not by object identity. State 1 is set on the
            // argument, which is the list item itself when the caller passes an entry taken from
            // scanResults.
            if (scanBtEarEntity.getDevice().getAddress().equals(entity.getDevice().getAddress())) {
                entity.setState(1);
            } else if (scanBtEarEntity.getState() == 1) {
                scanBtEarEntity.setState(0);
            }
        }
        // The selection is sent to the device without a request callback.
        bleManager.sendScanEntity(entity, null);
    }

    public MutableLiveData<Integer> getConnectState() {
        return connectState;
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {

    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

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

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    /**
     * This class never registers the receiver; the caller does. Registered without a handler, it
     * runs onReceive on the main thread.
     */
    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String address = device.getAddress();
                // Keeps only devices that have a non-empty address and a major class of
                // AUDIO_VIDEO. All other found devices are ignored.
                if (!TextUtils.isEmpty(address) && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                    BleLogger.logWarn(TAG, "found bt ear address:" + address);
                    // When the broadcast carries no EXTRA_RSSI, rssi becomes Short.MIN_VALUE
                    // (-32768).
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    // New entities start in state 0. A device found again is replaced by a fresh
                    // entity, so any selection state it had is lost.
                    A308ScanBtEarEntity entity = new A308ScanBtEarEntity(0, rssi, device);
                    entitiesByAddress.put(address, entity);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            }
        }
    };

    @Override
    public void onResponse(int groupId, @NonNull BluetoothDevice device, @NonNull Command command) {
        // group 10: 20017 is the ear connect state, 20019 the ear scan control
        switch (groupId) {
            case 10:
                if (command.getCommandId() == 20017) {
                    A308Protos.BtEarConnectState response = (A308Protos.BtEarConnectState) command.getMessage();
                    // Only BTEAR_CONNECT reports are handled. Result values other than the three
                    // listed fall into the default branch and post nothing.
                    if (response.getOption() == A308Protos.BtEarConnectState.BTEAR_OPTION.BTEAR_CONNECT) {
                        switch (response.getResult()) {
                            case BTEAR_CONN_OK:
                                // On a successful connection the device version is queried without
                                // a callback, and then 143 is posted.
                                bleManager.queryVersion((TimedRequest) null);
                                connectState.postValue(143);
                                break;
                            case BTEAR_CONN_ERROR:
                                connectState.postValue(144);
                                break;
                            case BTEAR_CONN_TIMEOUT:
                                connectState.postValue(145);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (command.getCommandId() == 20019) {
                    A308Protos.BtEarScanControl response = (A308Protos.BtEarScanControl) command.getMessage();
                    if (response.getOption() == A308Protos.BtEarScanControl.BTEAR_CONTROL.BTEAR_SCAN_START) {
                        if (response.getResult() == A308Protos.BtEarScanControl.BTEAR_SCAN_RESULT.BTEAR_SCAN_OK) {

                        }
                    }
                }
                break;
        }
    }
}
