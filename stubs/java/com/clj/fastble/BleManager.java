/*
 * Stand-in for the unserved FastBle library (com.clj.fastble): the entry point for BLE work over
 * android.bluetooth. It scans with the Bluetooth adapter (filtered by the scan rule's service UUIDs,
 * names and MAC, stopped after the rule's time-out), connects devices over GATT (connect time-out
 * and retry count as set), enables notifications (CCCD descriptor write) and writes data split into
 * chunks of setSplitWriteNum bytes, written one after another, each within the operate time-out.
 * Callbacks arrive on the main thread.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = "FastBle";
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BleConnection> connections = new LinkedHashMap<>();

    private Context context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean log;
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    // the running scan
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app.getApplicationContext();
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bm != null ? bm.getAdapter() : null;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count) {
        reConnectCount = Math.max(0, count);
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectInterval = Math.max(0, interval);
        return setReConnectCount(count);
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        if (time > 0) {
            connectOverTime = time;
        }
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        if (timeout > 0) {
            operateTimeout = timeout;
        }
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config != null ? config : new BleScanRuleConfig.Builder().build();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter a = getBluetoothAdapter();
        try {
            return a != null && a.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public void enableBluetooth() {
        BluetoothAdapter a = getBluetoothAdapter();
        if (a != null) {
            try {
                a.enable();
            } catch (SecurityException e) {
                log("enableBluetooth: " + e.getMessage());
            }
        }
    }

    // ---- scan ----

    @SuppressWarnings("deprecation")
    public void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        if (scanCallback != null) {
            stopScan(false);
        }
        final BleScanRuleConfig rule = scanRule;
        scanResults.clear();
        scanCallback = callback;
        leScanCallback = (device, rssi, scanRecord) -> main.post(() -> onFound(rule, callback,
                new BleDevice(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos())));
        boolean started;
        try {
            started = rule.getServiceUuids() != null && rule.getServiceUuids().length > 0
                    ? getBluetoothAdapter().startLeScan(rule.getServiceUuids(), leScanCallback)
                    : getBluetoothAdapter().startLeScan(leScanCallback);
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            scanCallback = null;
            leScanCallback = null;
            callback.onScanStarted(false);
            return;
        }
        callback.onScanStarted(true);
        if (rule.getScanTimeOut() > 0) {
            main.postDelayed(scanTimeout, rule.getScanTimeOut());
        }
    }

    private void onFound(BleScanRuleConfig rule, BleScanCallback callback, BleDevice device) {
        if (callback != scanCallback || !matches(rule, device)) {
            return;
        }
        callback.onLeScan(device);
        for (BleDevice known : scanResults) {
            if (known.getDevice().equals(device.getDevice())) {
                return;
            }
        }
        scanResults.add(device);
        callback.onScanning(device);
    }

    private static boolean matches(BleScanRuleConfig rule, BleDevice device) {
        String mac = rule.getDeviceMac();
        if (mac != null && !mac.isEmpty() && !mac.equalsIgnoreCase(device.getMac())) {
            return false;
        }
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            String name = device.getName();
            if (name == null) {
                return false;
            }
            for (String wanted : names) {
                if (rule.isFuzzy() ? name.contains(wanted) : name.equals(wanted)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public void cancelScan() {
        stopScan(true);
    }

    @SuppressWarnings("deprecation")
    private void stopScan(boolean report) {
        main.removeCallbacks(scanTimeout);
        BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        try {
            getBluetoothAdapter().stopLeScan(leScanCallback);
        } catch (SecurityException e) {
            log("stopLeScan: " + e.getMessage());
        }
        scanCallback = null;
        leScanCallback = null;
        List<BleDevice> found = new ArrayList<>(scanResults);
        scanResults.clear();
        if (report) {
            callback.onScanFinished(found);
        }
    }

    // ---- connect ----

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (bleDevice == null || bleDevice.getDevice() == null) {
            if (callback != null) {
                callback.onConnectFail(bleDevice, BleException.other("Not Found Device Exception Occurred!"));
            }
            return null;
        }
        if (!isBlueEnable()) {
            if (callback != null) {
                callback.onConnectFail(bleDevice, BleException.other("Bluetooth not enable!"));
            }
            return null;
        }
        BleConnection existing = connections.get(bleDevice.getMac());
        if (existing != null) {
            existing.disconnect();
        }
        BleConnection connection = new BleConnection(this, bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        log("connect " + bleDevice.getMac());
        return connection.connect(context);
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac) || getBluetoothAdapter() == null) {
            if (callback != null) {
                callback.onConnectFail(null, BleException.other("Not Found Device Exception Occurred!"));
            }
            return null;
        }
        BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(mac);
        return connect(new BleDevice(device, 0, null, 0), callback);
    }

    public boolean isConnected(BleDevice bleDevice) {
        BleConnection c = bleDevice != null ? connections.get(bleDevice.getMac()) : null;
        return c != null && c.isConnected();
    }

    public void disconnect(BleDevice bleDevice) {
        BleConnection c = bleDevice != null ? connections.get(bleDevice.getMac()) : null;
        if (c != null) {
            c.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (BleConnection c : new ArrayList<>(connections.values())) {
            c.disconnect();
        }
    }

    // ---- notify / write ----

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        BleConnection c = bleDevice != null ? connections.get(bleDevice.getMac()) : null;
        if (c == null) {
            if (callback != null) {
                callback.onNotifyFailure(BleException.other("This device not connect!"));
            }
            return;
        }
        c.enableNotify(serviceUuid, notifyUuid, callback);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onWriteFailure(BleException.other("the data to be written is empty"));
            }
            return;
        }
        BleConnection c = bleDevice != null ? connections.get(bleDevice.getMac()) : null;
        if (c == null) {
            if (callback != null) {
                callback.onWriteFailure(BleException.other("This device not connect!"));
            }
            return;
        }
        c.write(serviceUuid, writeUuid, data, callback);
    }

    // ---- used by BleConnection ----

    Context getContext() {
        return context;
    }

    int getReConnectCount() {
        return reConnectCount;
    }

    long getReConnectInterval() {
        return reConnectInterval;
    }

    int getSplitWriteNum() {
        return splitWriteNum;
    }

    long getConnectOverTime() {
        return connectOverTime;
    }

    int getOperateTimeout() {
        return operateTimeout;
    }

    void addConnection(BleConnection c) {
        connections.put(c.getDevice().getMac(), c);
    }

    void removeConnection(BleConnection c) {
        if (connections.get(c.getDevice().getMac()) == c) {
            connections.remove(c.getDevice().getMac());
        }
    }

    private void log(String msg) {
        if (log) {
            Log.d(TAG, msg);
        }
    }
}
