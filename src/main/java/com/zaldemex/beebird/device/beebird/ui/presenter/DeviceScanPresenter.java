/*
 * Scans for Bluetooth LE devices that advertise one service UUID, keeps the matching ones by MAC
 * and sends the view to the connect page once any are found. initScanCallback must run before
 * startScan, which hands scanCallback to the adapter. startScan posts a 5 s check and a 20 s
 * timeout on the main handler. stopScan removes both, so whichever path ends the scan leaves
 * neither task pending. noDeviceFound links the 5 s check to the callback, so a device that shows
 * up after the check still triggers the jump.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.BleManager;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.beebird.ble.cmd.AdvertisementData;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceScanView;
import com.zaldemex.beebird.ui.base.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class DeviceScanPresenter extends BasePresenter<DeviceScanView> {

    private static final String logTag = "h1";

    // u4设备蓝牙mac及相关广播信息
    private HashMap<String, AdvertisementData> scannedDevices = new HashMap<>();
    // 设备扫描回调
    private DeviceScanCallback scanCallback;
    // 是否没有扫描到设备
    private boolean noDeviceFound;
    // 存在扫描中的状态
    private boolean scanning;
    // u4蓝牙服务UUID
    private UUID serviceUuid = UUID.fromString("0000febd-0000-1000-8000-00805f9b34fb");
    // 主线程handler
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both tasks are rebuilt on every startScan and kept in fields so that stopScan and release
     * can remove them from the handler.
     */
    private Runnable scanTimeoutTask;
    private Runnable deviceCheckTask;

    /**
     * Holds the presenter only through a WeakReference, so a callback still registered with the
     * adapter does not keep the presenter alive; once the presenter is collected, results are
     * ignored.
     */
    private static class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

        // 弱引用持有presenter
        private final WeakReference<DeviceScanPresenter> presenterRef;
        private ParcelUuid serviceParcelUuid;

        private DeviceScanCallback(DeviceScanPresenter presenter, ParcelUuid serviceParcelUuid) {
            this.presenterRef = new WeakReference<>(presenter);
            this.serviceParcelUuid = serviceParcelUuid;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (presenterRef.get() == null) return;
            // 设备mac
            String macAddress = device.getAddress();
            // 解析广播包
            AdvertisementData adv = AdvertisementData.parse(scanRecord);
            // 把信息储存在设备列表中
            if (adv.getDeviceType() == 7 && serviceParcelUuid.equals(adv.getServiceUuid()) && adv.getDeviceState() != 3) {
                // Reached only for device type 7 with the same service UUID and a device state
                // other than 3. A repeat advertisement from one MAC replaces its entry, so the
                // count the view gets is of devices, not packets.
                Logger.d(logTag, "add device, mac: " + macAddress);
                presenterRef.get().scannedDevices.put(macAddress, adv);

                if (presenterRef.get().getView() != null) {
                    presenterRef.get().getView().updateScanCount(presenterRef.get().scannedDevices.size());
                }
            }

            // Example: if nothing was stored by 5 s, the check sets noDeviceFound; a match stored
            // at 8 s then makes this true, and the jump happens at once rather than at the 20 s
            // timeout.
            if (presenterRef.get().noDeviceFound && presenterRef.get().scannedDevices.size() > 0) {
                presenterRef.get().skipToConnectPage();
            }
        }
    }

    // 停止扫描并跳转到连接页面
    private void skipToConnectPage() {
        Logger.i(logTag, "skipToConnectPager");
        // 停止扫描
        stopScan();
        getView().openConnectPage();
    }

    public void release() {
        handler.removeCallbacks(deviceCheckTask);
        handler.removeCallbacks(scanTimeoutTask);
        if (scanning) stopScan();
        scanCallback = null;
    }

    // 启动设备扫描
    public void startScan() {
        if (scanning) return;

        Logger.i(logTag, "startScan");
        scanning = true;
        // 扫描设备过程中，初始化为没有扫描到设备
        noDeviceFound = false;
        // 每次扫描都需要清掉列表数据
        scannedDevices.clear();
        // All connections are dropped first. The UUID array narrows what the adapter reports, and
        // onLeScan still checks type and state.
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().getBluetoothAdapter().startLeScan(new UUID[]{serviceUuid}, scanCallback);

        // 5s 钟的时候检查是否有扫描到设备
        deviceCheckTask = () -> {
            if (scannedDevices.size() > 0) {
                skipToConnectPage();
            }
            else {
                noDeviceFound = true;
            }
        };
        // 5 * 1000 = 5000 ms after the start: if a match is stored by then, the view jumps at
        // once; otherwise noDeviceFound hands the jump to the callback.
        handler.postDelayed(deviceCheckTask, 5 * 1000);

        // 20s之后停止扫描
        scanTimeoutTask = () -> {
            stopScan();
            if (scannedDevices.size() == 0) {
                // 扫描结束仍未发现设备，提示失败
                getView().showScanFailedDialog();
            }
        };
        // After 20000 ms scanning stops, and the failure dialog shows only if nothing was stored;
        // an earlier jump has already removed this task through stopScan.
        handler.postDelayed(scanTimeoutTask, 20 * 1000);
    }

    // 停止设备扫描
    public void stopScan() {
        Logger.i(logTag, "stopScan");
        // Cleared first so that a later startScan is not turned away by its own guard.
        scanning = false;
        BleManager.getInstance().getBluetoothAdapter().stopLeScan(scanCallback);
        if (deviceCheckTask != null) handler.removeCallbacks(deviceCheckTask);
        if (scanTimeoutTask != null) handler.removeCallbacks(scanTimeoutTask);

        if (getView() != null) {
            getView().stopRippleAnimation();
        }
    }

    /**
     * Must run before startScan; without it, startScan and stopScan pass a null callback to the
     * adapter.
     */
    public void initScanCallback() {
        scanCallback = new DeviceScanCallback(this, new ParcelUuid(serviceUuid));
    }
}
