/*
 * Keeps one merged, sorted list of bound devices for the device tab and reacts to taps on its
 * entries. Each type is loaded from the local database, and type 7 is also loaded from the server.
 * Each loader hands its result to refreshDevices, which swaps out only the entries of that type,
 * re-sorts and tells the view. For type 7 a tap scans by MAC and connects through the shared
 * BleConnectCallback. A connection request is written once notifications are on, and the
 * `connected` flag set by that write gates handleBeeBirdBleConnResp. Power and online-status
 * updates patch list entries in place and persist them.
 */
package com.zaldemex.beebird.ui.main.tabs.contact;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ble.cmd.BleConnectCallback;
import com.zaldemex.beebird.ble.cmd.BleConnectListener;
import com.zaldemex.beebird.ble.cmd.BleDataSender;
import com.zaldemex.beebird.ble.cmd.BleMsgFactory;
import com.zaldemex.beebird.ble.cmd.ProtoMessage;
import com.zaldemex.beebird.ble.cmd.model.BleConnInfo;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.eventbus.BeeBirdLoadSuccessEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.main.tabs.view.DeviceBindView;
import com.zaldemex.beebird.util.HexUtils;
import com.zaldemex.blelib.client.BleClient;
import com.zaldemex.talkie.manager.GroupMemberManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceListPresenter extends BasePresenter<DeviceBindView> implements BleConnectListener {

    private static final String TAG = "x";

    /**
     * Merged list of every loaded type. getDevices hands out this same instance, and the position
     * passed to onDeviceClick indexes it as it stands after the latest sort.
     */
    private ArrayList<BindDeviceEntity> devices = new ArrayList<>();
    /**
     * Set true only when the connection-request write succeeds, and cleared on disconnect or write
     * failure. handleBeeBirdBleConnResp ignores every response while it is false.
     */
    private boolean connected;

    @SuppressLint("CheckResult")
    public void loadA306Devices() {
        // defer postpones the database query until subscription, so it runs under the schedulers
        // composed below instead of during this call.
        Observable<List<BindDeviceEntity>> observable = Observable.defer(() -> {
            List<BindDeviceEntity> a306Devices = AppDBInterface.instance().loadA306Devices();
            return Observable.just(a306Devices);
        });

        observable
                .compose(Transformer.applySchedulers())
                .subscribe(bindDeviceEntities -> {
                    // A null result leaves the current type-12 entries untouched, but the view is
                    // still told that type 12 finished loading.
                    if (bindDeviceEntities != null) {
                        refreshDevices(bindDeviceEntities, 12);
                    }
                    getView().onDevicesLoaded(12);
                }, throwable -> {

                });
    }

    @SuppressLint("CheckResult")
    public void loadA308Devices() {
        Observable<List<BindDeviceEntity>> observable = Observable.defer(() -> {
            List<BindDeviceEntity> a308Devices = AppDBInterface.instance().loadA308Devices();
            return Observable.just(a308Devices);
        });

        observable
                .compose(Transformer.applySchedulers())
                .subscribe(bindDeviceEntities -> {
                    // Same pattern as the type-12 loader: a null result keeps the old type-10
                    // entries, and onDevicesLoaded(10) is sent either way.
                    if (bindDeviceEntities != null) {
                        refreshDevices(bindDeviceEntities, 10);
                    }

                    getView().onDevicesLoaded(10);
                }, throwable -> {

                });
    }

    @SuppressLint("CheckResult")
    public void loadBeeBirdDevices() {
        Observable<List<BindDeviceEntity>> observable = Observable.defer(() -> {
            List<BindDeviceEntity> beeBirdDevices = AppDBInterface.instance().loadBeeBirdDevices(false);
            return Observable.just(beeBirdDevices);
        });

        observable
                .compose(Transformer.applySchedulers())
                .subscribe(bindDeviceEntities -> {
                    // Local type-7 rows are broadcast and shown first, then the server list is
                    // fetched to replace them. A null local result skips both steps, so no server
                    // fetch happens on that path and onDevicesLoaded(7) is not sent from here.
                    if (bindDeviceEntities != null) {
                        EventBus.getDefault().post(new BeeBirdLoadSuccessEvent(bindDeviceEntities));

                        refreshDevices(bindDeviceEntities, 7);

                        loadDevicesFromNet();
                    }
                }, throwable -> {
                    // A failed local query still falls through to the server fetch, so the list
                    // can be filled from the network alone.
                    Logger.e(TAG, "loadBeeBirdDevices error:" + throwable.getMessage());
                    loadDevicesFromNet();
                });
    }

    @SuppressLint("CheckResult")
    public void loadDevicesFromNet() {
        // bindUntilEvent ends the stream when the presenter detaches, so the callbacks below do
        // not reach the view after that. doOnNext runs before subscribe, so entities are
        // normalised and the database is rewritten before anything is shown.
        ApiProvider.getService().getBondedDevices(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnNext(bindDeviceEntities -> {
                    for (BindDeviceEntity entity : bindDeviceEntities) {
                        // For each server entity, the name spelling is prepared and the MAC
                        // upper-cased before storing. The device's name and avatar are then pushed
                        // to every group entry of its user and third-party id.
                        entity.initDeviceNameSpelling();

                        entity.setDeviceMac(entity.getDeviceMac().toUpperCase());

                        GroupMemberManager.getInstance().updateNicknameAcrossGroups(entity.getUserId(), entity.getThirdUid(), entity.getDeviceName());

                        GroupMemberManager.getInstance().updateAvatarAcrossGroups(entity.getUserId(), entity.getThirdUid(), entity.getDeviceAvatar());
                    }

                    // Removing all rows before inserting makes the stored type-7 set match the
                    // server reply exactly, so devices absent from the reply disappear locally.
                    AppDBInterface.instance().removeAllBeeBirdDevice();

                    AppDBInterface.instance().insertOrUpdateBeeBirdDevices(bindDeviceEntities);
                })
                .subscribe(bindDeviceEntities -> {
                    Logger.v(TAG, "loadDevicesDataFromNet Success");
                    // Listeners get both a generic refresh signal and the full entity list, and
                    // then this presenter's own list is refreshed.
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_LIST_INFO_REFRESH_SUCCESS));

                    EventBus.getDefault().post(new BeeBirdLoadSuccessEvent(bindDeviceEntities));

                    refreshDevices(bindDeviceEntities, 7);

                    getView().onDevicesLoaded(7);
                }, throwable -> {
                    Logger.e(TAG, "loadDevicesDataFromNet error:" + throwable.getMessage());
                    // On failure the entries already shown stay in place, and only the view is
                    // told that the type-7 load failed.
                    getView().onDevicesLoadFailed(7);
                });
    }

    @SuppressLint("CheckResult")
    public void resetBleDeviceConnStatus() {
        Observable<Boolean> observable = Observable.defer(() -> {
            boolean hasUpdate = AppDBInterface.instance().resetBleDeviceConnStatus();
            return Observable.just(hasUpdate);
        });

        observable
                .compose(Transformer.applySchedulers())
                .subscribe(hasUpdate -> {
                    if (hasUpdate) {
                        // The view restarts its reload timer only when the database call returns
                        // true. False or an error leaves the timer alone.
                        getView().restartReloadTimer();
                    }
                }, throwable -> {

                });

    }

    @SuppressLint("CheckResult")
    private void removeDevice(BindDeviceEntity entity) {
        // Reached from handleBeeBirdBleConnResp when a device reports a reset, after the BLE link
        // has already been dropped.
        ApiProvider.getService().unbindDevice(UserCache.getAccount(), UserCache.getAccount(), entity.getDeviceId())
                .compose(Transformer.applyFuncAndSchedulers())
                .subscribe(jsonObject -> {
                    // The local row is removed and UNBIND_A_DEVICE_BY_SELF is posted only after the
                    // server accepts the unbind. On failure the local entry stays.
                    AppDBInterface.instance().removeBeeBirdDevice(entity);
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UNBIND_A_DEVICE_BY_SELF));
                }, throwable -> {
                    Logger.e(TAG, "unbindDevice error:" + throwable.getMessage());
                });
    }

    /**
     * Returns the live list, not a copy, so callers see every later refresh and sort.
     */
    public ArrayList<BindDeviceEntity> getDevices() {
        return devices;
    }


    @SuppressLint("CheckResult")
    public void loadA108Devices() {

        Observable<List<BindDeviceEntity>> observable = Observable.defer(() -> {
            List<BindDeviceEntity> a108Devices = AppDBInterface.instance().loadA108Devices();
            return Observable.just(a108Devices);
        });

        observable
                .compose(Transformer.applySchedulers())
                .subscribe(bindDeviceEntities -> {
                    if (bindDeviceEntities != null) {
                        // Type-8 entries follow the same rule: replaced only on a non-null result,
                        // with onDevicesLoaded(8) sent in both cases.
                        refreshDevices(bindDeviceEntities, 8);
                    }

                    getView().onDevicesLoaded(8);
                }, throwable -> {

                });
    }

    private void connectBleDevice(com.clj.fastble.data.BleDevice bleDevice) {
        // The callback is a shared instance. This presenter is set as its listener before
        // connecting, so connection events arrive at the BleConnectListener methods below.
        BleConnectCallback bleConnectCallback = BleConnectCallback.getInstance();
        bleConnectCallback.setListener(this);
        BleManager.getInstance().connect(bleDevice, bleConnectCallback);
    }

    /**
     * position indexes the merged, sorted list. Online devices (status 1) of type 7, 8, 10 or 12
     * go to openDeviceSettings. Every other device drops the current connection and shows the scan
     * loading tip, but only types 7, 8, 10 and 12 then start a connection.
     */
    public void onDeviceClick(int position) {
        // An out-of-range position throws from get rather than returning null. The null check
        // covers only a null element stored in the list.
        BindDeviceEntity device = devices.get(position);
        if (null == device) {
            return;
        }

        int deviceType = device.getDeviceType();
        if ((deviceType != 7 && deviceType != 8 && deviceType != 10 && deviceType != 12)
                || device.getOnlineStatus() != 1) {
            // With Bluetooth off, the view asks to enable it and no connection is attempted.
            if (!BleManager.getInstance().isBlueEnable()) {
                getView().askToEnableBluetooth();
                return;
            }

            // Any existing blelib connection is dropped before a new attempt of any type.
            BleClient.getInstance().getConnector().disconnect();

            getView().showScanLoading();

            switch (device.getDeviceType()) {
                case 8:
                    // Types 8, 10 and 12 connect 500 ms later on the app handler. The stored MAC
                    // is resolved through the default adapter, and Android's getRemoteDevice
                    // throws IllegalArgumentException if that string is not a valid upper-case
                    // colon-separated address.
                    BaseApp.getAppHandler().postDelayed(() -> {
                        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getDeviceMac());
                        DeviceConnectManager.getInstance().connect(dev);
                    }, 500);
                    break;
                case 7:
                    // Type 7 uses the fastble scan-then-connect path in startBleConnect instead of
                    // a delayed direct connect.
                    startBleConnect(device);
                    break;
                case 10:
                case 12:
                    BaseApp.getAppHandler().postDelayed(() -> {
                        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getDeviceMac());
                        BleDeviceManager.getInstance().connect(dev);
                    }, 500);
                    break;
            }
        } else {
            getView().openDeviceSettings(device);
        }
    }

    /**
     * Matches entries by user id. The first match whose stored power differs is updated, saved and
     * redrawn, and the loop then stops. A match whose power already equals devicePower is skipped
     * and the search continues.
     */
    public void updateDevicePower(Long uin, int devicePower) {
        for (BindDeviceEntity entity : devices) {
            if (entity.getUserId().equals(uin))
                if (entity.getDevicePower() != devicePower) {
                    entity.setDevicePower(devicePower);
                    AppDBInterface.instance().insertOrUpdateBeeBirdDevice(entity);
                    getView().notifyDevicesChanged();
                    break;
                }
        }
    }

    /**
     * Example: the list holds two type-7 entries and one type-12 entry. refreshDevices(newList, 7)
     * removes both type-7 entries, appends all of newList, keeps the type-12 entry, then sorts by
     * BindDeviceEntity's natural order. Iterator.remove avoids the ConcurrentModificationException
     * that removing inside a for-each would raise. Entries in newDevices are not checked against
     * deviceType.
     */
    private void refreshDevices(List<BindDeviceEntity> newDevices, int deviceType) {
        Iterator<BindDeviceEntity> iterator = devices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDeviceType() == deviceType) {
                iterator.remove();
            }
        }

        devices.addAll(newDevices);

        Collections.sort(devices);

        getView().notifyDevicesChanged();
    }

    public void startBleConnect(BindDeviceEntity entity) {
        Logger.d(TAG, "startBleConnect");
        // The stored MAC is reformatted by CommonUtils.addMacMaohao before it becomes the scan
        // filter.
        String newMac = CommonUtils.addMacMaohao(entity.getDeviceMac());

        // Every fastble connection is dropped first, so the attempt below starts with no fastble
        // link open.
        BleManager.getInstance().disconnectAllDevice();

        // The scan looks for this one MAC and gives up after 10000 ms.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setDeviceMac(newMac).setScanTimeOut(10000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Logger.d(TAG, "onScanStarted");
            }

            @Override
            public void onScanning(BleDevice result) {
                // The first reported result cancels the scan and is connected at once. Because the
                // scan rule filters by MAC, no further matching is done here.
                BleManager.getInstance().cancelScan();

                connectBleDevice(result);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.d(TAG, "onScanFinished size:" + scanResultList.size());
                // If the 10 s timeout passes with no match, the view shows the device operations.
                // The view is null-checked because this callback can arrive that late.
                if (scanResultList.size() == 0) {
                    if (getView() != null) {
                        getView().showDeviceOperations();
                    }
                }
            }
        });
    }

    @Override
    public void onConnectStart() {
        Logger.i(TAG, "onBleStartConnect startConnToAddDevice");
    }

    @Override
    public void onConnectFailed(com.clj.fastble.data.BleDevice bleDevice, BleException exception) {
        Logger.e(TAG, "onBleConnectFail");
        // A failed connect sends the view back to the device operations.
        getView().showDeviceOperations();
    }

    @Override
    public void onConnected(com.clj.fastble.data.BleDevice bleDevice, BluetoothGatt gatt, int status) {
        Logger.d(TAG, "onBleConnectSuccess");
    }

    @Override
    public void onDisconnected(boolean isActiveDisConnected, com.clj.fastble.data.BleDevice device, BluetoothGatt gatt, int status) {
        Logger.e(TAG, "onBleDisConnected");

        // After this, responses are ignored until a new connection-request write succeeds.
        connected = false;
    }

    @Override
    public void onNotified(com.clj.fastble.data.BleDevice device) {
        // Once notifications are on, a connection request from BleMsgFactory is wrapped in a
        // ProtoMessage with 1001 and written. Only a successful write sets `connected`, which
        // handleBeeBirdBleConnResp requires before it acts.
        BleDataSender.send(device, ProtoMessage.newInstance(BleMsgFactory.createConnRequest(), 1001), new BleWriteCallback() {

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e(TAG, "onWriteFailure " + exception);
                connected = false;
                getView().showDeviceOperations();
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i(TAG, "onWriteSuccess" + HexUtils.toHexString(justWrite));

                connected = true;
            }
        });
    }

    /**
     * Acts only while connected and looks up the bound device by the id in the response. For
     * ALLOW, if id, name and color are all present: net status 1 drops the BLE link and hands over
     * to openDeviceDetail, any other status goes to showBoundThenAddWifi with the link kept. An
     * ALLOW without those fields does nothing. REFUSE and RESET both disconnect, and RESET also
     * unbinds on the server. An unknown id disconnects and reports not found.
     */
    public void handleBeeBirdBleConnResp(BleConnInfo connInfo) {
        if (connected) {
            Logger.d(TAG, "handleBeeBirdBleConnRespEvent");
            com.clj.fastble.data.BleDevice bleDevice = connInfo.getDevice();

            BeebirdProtos.BLE_CONN connProto = connInfo.getConn();

            // The id bytes are turned into a String with the platform default charset and used to
            // look up the locally bound entity.
            BindDeviceEntity bindDeviceEntity = AppDBInterface.instance().loadDeviceByDeviceId(new String(connProto.getDeviceId().toByteArray()));

            if (bindDeviceEntity != null) {
                if (connProto.getConnCode() == BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_ALLOW) {
                    Logger.d(TAG, "devices allow conn");

                    if (connProto.hasDeviceId() && connProto.hasDeviceName() && connProto.hasColor()) {
                        if (connProto.getNetStatus() == 1) {
                            BleManager.getInstance().disconnect(bleDevice);

                            getView().openDeviceDetail(bleDevice, bindDeviceEntity);
                        } else {
                            getView().showBoundThenAddWifi(bleDevice, bindDeviceEntity);
                        }
                    }
                } else if (connProto.getConnCode() == BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_REFUSE) {
                    //设备已被其他用户绑定
                    Logger.e(TAG, "devices connRefuse");

                    BleManager.getInstance().disconnect(bleDevice);

                    getView().showConnectionRefused(bindDeviceEntity);
                } else if (connProto.getConnCode() == BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_RESET) {
                    //设备已恢复出厂设置
                    Logger.e(TAG, "devices had reset");

                    BleManager.getInstance().disconnect(bleDevice);
                    removeDevice(bindDeviceEntity);

                    getView().showDeviceUnboundDialog();
                }
            } else {
                BleManager.getInstance().disconnect(bleDevice);
                getView().showDeviceUnboundDialog();
            }
        }
    }

    /**
     * Same matching rule as updateDevicePower: the first entry with this user id and a different
     * status is updated, saved and redrawn. That status decides in onDeviceClick whether a tap
     * opens settings (1) or reconnects.
     */
    public void updateOnlineStatus(Long uin, int onlineStatus) {
        for (BindDeviceEntity entity : devices) {
            if (entity.getUserId().equals(uin))
                if (entity.getOnlineStatus() != onlineStatus) {
                    entity.setOnlineStatus(onlineStatus);
                    AppDBInterface.instance().insertOrUpdateBeeBirdDevice(entity);
                    getView().notifyDevicesChanged();
                    break;
                }
        }
    }
}
