/*
 * Binds a nearby device over BLE and registers it with the server. startMonitor scans for
 * advertisements with the service UUID and arms a 20-second timeout. The first matching, unbound
 * advertisement triggers startConnect. Once notifications are on, a connection request is written,
 * and an allowed BLE_CONN result leads to the bindDevice API call. After that, a bind-finish or
 * bind-error command is written, the link may be closed, and the ConnectView is told the outcome.
 * The connecting flag and the shared BleConnectCallback listener tie the scan path and the
 * connection path together.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ble.cmd.AdvertisementData;
import com.zaldemex.beebird.ble.cmd.BleConnectCallback;
import com.zaldemex.beebird.ble.cmd.BleConnectListener;
import com.zaldemex.beebird.ble.cmd.BleDataSender;
import com.zaldemex.beebird.ble.cmd.BleMsgFactory;
import com.zaldemex.beebird.ble.cmd.ProtoMessage;
import com.zaldemex.beebird.ble.cmd.model.BleConnInfo;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;
import com.zaldemex.beebird.device.beebird.ui.view.ConnectView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.util.HexUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class DeviceBindPresenter extends BasePresenter<ConnectView> implements BleConnectListener {
    private static final String TAG = "c1";
    /**
     * The same UUID is used twice: as the scan filter in startMonitor and as the value
     * WeakScanCallback compares with each parsed advertisement.
     */
    private UUID serviceUuid = UUID.fromString("0000febd-0000-1000-8000-00805f9b34fb");
    /**
     * The scan callback checks this flag before it calls startConnect. Later advertisements from
     * the same or another device therefore do not start a second connection. startMonitor clears
     * the flag and startConnect sets it.
     */
    private boolean connecting;

    private WeakScanCallback scanCallback;

    /**
     * Must run before startMonitor and stopMonitor, because both pass scanCallback to the adapter.
     */
    public void initScanCallback() {
        scanCallback = new WeakScanCallback(this, new ParcelUuid(serviceUuid));
    }

    /**
     * Bound to the main looper, so the timeout runnable and its call into the view run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable;

    /**
     * Starts a BLE scan filtered by serviceUuid and posts a timeout for 20 * 1000 ms (20 s). If no
     * device is connected before then, the runnable stops the scan and calls onBindTimeout.
     */
    public void startMonitor() {
        Logger.d(TAG, "startMonitor");
        connecting = false;
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        adapter.startLeScan(new UUID[]{serviceUuid}, scanCallback);
        timeoutRunnable = () -> {
            Logger.d(TAG, "onMonitorDeviceTimeOut");
            stopMonitor();
            if (getView() != null) {
                getView().onBindTimeout();
            }
        };
        handler.postDelayed(timeoutRunnable, 20 * 1000);
    }

    /**
     * startConnect and the timeout runnable both call this. Removing the pending runnable keeps a
     * device found in time from later getting a false onBindTimeout.
     */
    public void stopMonitor() {
        Logger.d(TAG, "stopMonitor");
        BluetoothAdapter adapter = BleManager.getInstance().getBluetoothAdapter();
        adapter.stopLeScan(scanCallback);
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable = null;
    }

    /**
     * Writes the bind-error message (id 1005) to the device. It then disconnects whether the write
     * succeeds or fails, so the link never stays open after a failed bind.
     */
    private void sendBindErrorCmd(BleDevice device) {
        Logger.d(TAG, "sendBindErrorCmd");
        BleDataSender.send(device, ProtoMessage.newInstance(
                BleMsgFactory.createBindError(), 1005), new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e(TAG, "sendBindErrorCmd onWriteFailure " + exception);
                disconnectDevice(device);
                // 蓝牙没写成功, 直接断开蓝牙
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i(TAG, "sendBindErrorCmd onWriteSuccess" + HexUtils.toHexString(justWrite));
                disconnectDevice(device);
            }
        });
    }

    private void disconnectDevice(BleDevice device) {
        // The listener is cleared on the shared BleConnectCallback before disconnecting, so later
        // callbacks from that singleton no longer reach this presenter.
        BleConnectCallback.getInstance().setListener(null);
        BleManager.getInstance().disconnect(device);
    }

    /**
     * Marks the presenter as connecting and stops the scan and its timeout. It then registers
     * itself on the BleConnectCallback singleton and connects by MAC. scanRecord is not read here.
     */
    public void startConnect(String deviceMac, AdvertisementData scanRecord) {
        Logger.d(TAG, "startConnect");
        connecting = true;
        stopMonitor();
        BleConnectCallback connectCallback = BleConnectCallback.getInstance();
        connectCallback.setListener(this);
        BleManager.getInstance().connect(deviceMac, connectCallback);
    }

    /**
     * Acts on the BLE_CONN record in connInfo. BEEBIRD_ALLOW moves on to binding and
     * BEEBIRD_REFUSE disconnects. Any other code does nothing, and the link stays open.
     */
    public void onConnectResult(BleConnInfo connInfo) {
        BleDevice device = connInfo.getDevice();
        BeebirdProtos.BLE_CONN conn = connInfo.getConn();
        if (conn.getConnCode() == BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_ALLOW) {
            Logger.d(TAG,"devices allow conn, start to bindDevice");
            String deviceMac = CommonUtils.removeMacMaohao(device.getMac());
            // When the cleaned MAC is null, the method returns without disconnecting or telling
            // the view.
            if (deviceMac == null) {
                return;
            }
            // 设备信息齐全时才绑定
            if (conn.hasDeviceId() && conn.hasDeviceName() && conn.hasColor()) {
                // Device id and name arrive as byte strings and are decoded as UTF-8. If id, name
                // or color is missing, nothing further happens.
                String deviceId = new String(conn.getDeviceId().toByteArray(), AppConstants.UTF8_CHARSET);
                String deviceName = new String(conn.getDeviceName().toByteArray(), AppConstants.UTF8_CHARSET);
                int deviceColor = conn.getColor();
                int deviceType = conn.getDeviceType();
                int reset = conn.getReset();

                int powerLeve = conn.getPowerLeve();
                Logger.d(TAG,"bindDevice : deviceMac: " + deviceMac + " deviceId: " + deviceId + " deviceName: " + deviceName + " deviceColor: " + deviceColor + " reset:" + reset);
                bindDevice(device, conn, deviceMac, deviceId, deviceName, deviceColor, deviceType, powerLeve, reset);
            }
        } else if (conn.getConnCode() == BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_REFUSE) {
            // A refused connection is closed before the exit dialog is shown.
            disconnectDevice(device);
            if (getView() != null) {
                getView().showExitDialog();
            }
        }
    }

    /**
     * Calls the server bind API with the values read from the device. The subscription is bound to
     * PresenterEvent.DETACH, so a reply that arrives after detach is not delivered.
     */
    @SuppressLint("CheckResult")
    private void bindDevice(BleDevice device, BeebirdProtos.BLE_CONN conn, String deviceMac, String thirdUid, String deviceName, int colorStyle, int deviceType, int power, int reset) {
        ApiProvider.getService().bindDevice(UserCache.getAccount(), deviceType, thirdUid,
                deviceMac, deviceName, colorStyle, power, reset)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .subscribe((BindDeviceEntity entity) -> {
                    Logger.d(TAG, "bindDevice success ");
                    // The device's own net status becomes the stored online status and also
                    // chooses which view callback runs.
                    int netState = conn.getNetStatus();
                    entity.initDeviceNameSpelling();
                    entity.setOnlineStatus(netState);
                    AppDBInterface.instance().insertOrUpdateBeeBirdDevice(entity);
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.BIND_A_DEVICE_BY_BLE));
                    // The finish command is written before the view is told. With netState 1 the
                    // link is closed after a successful write. Any other value keeps it open, and
                    // the same device is handed to onWifiBindSuccess.
                    sendBindFinishCmd(device, netState == 1);
                    if (netState == 1) {
                        getView().onBindSuccess(entity);
                    } else {
                        getView().onWifiBindSuccess(entity, device);
                    }
                }, throwable -> {
                    Logger.e(TAG, "bindDevice error " + throwable.toString());
                    if (throwable instanceof ApiException) {
                        ApiException apiException = ((ApiException) throwable);
                        // For these two error numbers the device is disconnected directly, with no
                        // bind-error command, and the view gets onBindFailed.
                        if (apiException.getErrno() == ErrorMessages.ERROR_20 || apiException.getErrno() == ErrorMessages.DEVICE_BOUND_BY_OTHER) {
                            disconnectDevice(device);
                            if (getView() != null) {
                                getView().onBindFailed();
                            }
                            return;
                        }
                    }
                    // Every other failure, including non-API errors, writes the bind-error command
                    // (which then disconnects) and reports onConnectFailed.
                    sendBindErrorCmd(device);
                    if (getView() != null) {
                        getView().onConnectFailed();
                    }
                });
    }

    /**
     * Writes the bind-finish message (id 1004). The disconnect flag only takes effect when the
     * write succeeds.
     */
    private void sendBindFinishCmd(BleDevice device, boolean disconnect) {
        Logger.d(TAG, "sendBindFinishCmd");
        BleDataSender.send(device, ProtoMessage.newInstance(
                BleMsgFactory.createBindFinish(), 1004), new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e(TAG, "sendBindFinishCmd onWriteFailure " + exception);
                // 蓝牙没写成功, 写失败不用断开蓝牙
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i(TAG, "sendBindFinishCmd onWriteSuccess" + HexUtils.toHexString(justWrite));
                if (disconnect) {
                    disconnectDevice(device);
                }
            }
        });
    }

    /**
     * Called through the registered BleConnectListener when connecting begins. It only shows the
     * loading message.
     */
    @Override
    public void onConnectStart() {
        Logger.i(TAG, "onBleStartConnect startConnToAddDevice");
        if (getView() != null) {
            getView().showLoadingMessage();
        }
    }

    /**
     * No action here; the next step starts in onNotified.
     */
    @Override
    public void onConnected(BleDevice device, BluetoothGatt gatt, int status) {

    }

    /**
     * The view gets onConnectFailed. The listener stays registered, and connecting is not reset
     * here.
     */
    @Override
    public void onConnectFailed(BleDevice device, BleException exception) {
        Logger.e(TAG, "onBleConnectFail");
        if (getView() != null) {
            getView().onConnectFailed();
        }
    }

    /**
     * Once notifications are set up, the connection request (id 1001) is written. A failed write
     * is reported as onConnectFailed, and a successful one only logs.
     */
    @Override
    public void onNotified(BleDevice device) {
        BleDataSender.send(device, ProtoMessage.newInstance(
                BleMsgFactory.createConnRequest(), 1001), new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e(TAG, "onWriteFailure " + exception);
                if (getView() != null) {
                    getView().onConnectFailed();
                }
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i(TAG, "onWriteSuccess" + HexUtils.toHexString(justWrite));
            }
        });
    }

    /**
     * No action on disconnect. disconnectDevice clears the listener before it closes the link.
     */
    @Override
    public void onDisconnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {

    }

    /**
     * Static and holding only a weak reference, so the callback registered with the Bluetooth
     * adapter does not keep the presenter alive. Once the presenter is collected, each scan result
     * is ignored.
     */
    private static class WeakScanCallback implements BluetoothAdapter.LeScanCallback {
        private final WeakReference<DeviceBindPresenter> weakPresenter;
        private ParcelUuid serviceUuid;

        private WeakScanCallback(DeviceBindPresenter presenter, ParcelUuid uuid) {
            weakPresenter = new WeakReference<>(presenter);
            serviceUuid = uuid;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (weakPresenter.get() == null) {
                return;
            }
            String deviceMac = device.getAddress();
            AdvertisementData data = AdvertisementData.parse(scanRecord);
            // Advertisements whose parsed device type is not 7 are dropped before any other check.
            if(data.getDeviceType() != 7) return;
            // Connects only when the advertised service UUID matches, the bind state is 2 and no
            // connection is in progress.
            if (serviceUuid.equals(data.getServiceUuid()) && data.getBindState() == 2 &&
                    !weakPresenter.get().connecting) {
                weakPresenter.get().startConnect(deviceMac, data);
            }
        }
    }
}
