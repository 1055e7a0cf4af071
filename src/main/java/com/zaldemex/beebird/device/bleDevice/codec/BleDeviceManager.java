/*
 * Singleton that sets up the shared BleClient for one device protocol, opens connections and turns
 * the connect handshake into connection-state events on RxBus. Once the link is ready it looks up
 * the stored device key and sends a connect command. The device's reply (type 10, command 20002)
 * comes back through onResponse. handleConnectResponse then takes one of three paths: it queries
 * and saves the device parameters, waits up to 20 s for the device to confirm, or disconnects. The
 * many send methods each wrap a MessageFactory message in a Command with a fixed id and hand it to
 * the client with the caller's TimedRequest. The isConnected flag and the acceptTimeoutTask on the
 * main-thread handler together track where the handshake stands.
 */
package com.zaldemex.beebird.device.bleDevice.codec;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308ScanBtEarEntity;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelCache;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelRegistry;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelOffset;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.device.bleDevice.helper.ValueSink;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.client.BleClient;
import com.zaldemex.blelib.client.NoOpListener;
import com.zaldemex.blelib.protocol.Command;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Registered with the BleClient as a listener in initConfig; its overrides receive link events,
 * and onResponse receives decoded responses.
 */
public class BleDeviceManager extends NoOpListener implements BleCallback {

    /**
     * These three ids are set on the client in initConfig as the service, write and notify UUIDs.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FEBE-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("0000BEC7-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("0000BEC8-0000-1000-8000-00805f9b34fb");

    protected final String TAG = BleDeviceManager.class.getSimpleName();
    /**
     * Main-looper handler that runs both the 500 ms delayed connect and the acceptance timeout on
     * the UI thread, so removeCallbacks can cancel either.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BleDeviceManager instance;

    /**
     * Set true only when the device answers ALLOW. It is reset to false in onDeviceReady and when
     * the parameter query fails, and handleConnectResponse uses it to ignore a repeated ALLOW.
     */
    private boolean isConnected;

    private final BleClient bleClient;

    private BleDeviceManager() {
        bleClient = BleClient.getInstance();
        initConfig();
    }

    /**
     * Writes the whole client configuration. It runs from the constructor and again at the start
     * of every connect, so any setting changed on the shared client in between is restored before
     * the next link.
     */
    private void initConfig() {
        bleClient.setDeviceType(10);

        bleClient.setEncrypted(false);

        bleClient.setServiceUuid(SERVICE_UUID);
        bleClient.setWriteUuid(WRITE_CHAR_UUID);
        bleClient.setNotifyUuid(NOTIFY_CHAR_UUID);

        bleClient.setUpgradeServiceUuid(null);
        bleClient.setUpgradeCharUuid(null);

        bleClient.setCurrentPacket(null);
        // MTU of 160 and a scan timeout of 20 000 ms; the ResponseParser set as packet parser
        // turns incoming packets into Commands.
        bleClient.setMtu(160);
        bleClient.setScanTimeout(20 * 1000);
        bleClient.setPacketParser(new ResponseParser());
        // 监听BLE事件
        bleClient.addListener(this);

        bleClient.setPlainCmdIds(null);

        bleClient.setDhCmdIds(null);
    }

    /**
     * Lazily creates the single instance with double-checked locking; the first call also
     * configures BleClient through the constructor.
     */
    public static BleDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BleDeviceManager.class) {
                if (instance == null) {
                    instance = new BleDeviceManager();
                }
            }
        }
        return instance;
    }

    public void disconnect() {
        if (bleClient.getConnectionState() == 1) {
            bleClient.disconnect().enqueue();
        }

        bleClient.disconnect().enqueue();
    }

    /**
     * A null device is ignored. Otherwise it reapplies the configuration and cancels any pending
     * acceptance timeout. After 500 ms it enqueues a connect with up to 3 retries 200 ms apart, a
     * 20 000 ms timeout and direct (non-auto) connection.
     */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }

        initConfig();

        handler.removeCallbacks(acceptTimeoutTask);
        handler.postDelayed(() -> {
            ConnectRequest connectRequest = bleClient.connect(device);
            connectRequest.retry(3, 200);
            connectRequest.timeout(20000L);
            connectRequest.useAutoConnect(false);
            // Failure reason -5 is posted as state 6 and any other reason as state 7;
            // sendConnectRequest and the parameter query map their failures the same way.
            connectRequest.fail((dev, reason) -> {
                BleLogger.logError(TAG, "connect failed, device: " + dev.toString() + "status: " + reason);

                if (reason == -5) {
                    postConnectState(6);
                } else {
                    postConnectState(7);
                }
            });
            connectRequest.enqueue();
        }, 500);
    }

    //发送连接请求
    private void sendConnectRequest(final String deviceKey) {
        // Receives a null key when the device is not in the database, and the request is still
        // sent. Success is only logged here, because the connect reply with id 20002 is acted on
        // in onResponse. A write failure posts state 6 or 7 and drops the link.
        TimedRequest handler = new TimedRequest() {
            @Override
            public void onCommand(int cmdId, Command response) {
                BleLogger.logInfo(TAG, "sendConnectRequest success");
            }

            @Override
            public void onStatus(int retCode, int reason) {
                BleLogger.logError(TAG, "conn commend write failed, status: " + reason);

                if (reason == -5) {
                    postConnectState(6);
                } else {
                    postConnectState(7);
                }

                bleClient.disconnect().enqueue();
            }
        };

        sendConnectCommand(deviceKey, handler);
    }

    public void sendConnectCommand(String name, TimedRequest handler) {
        // Command 20001 carries the name as built by MessageFactory.buildConnectRequest.
        bleClient.sendWithCallback(new Command(20001,
                MessageFactory.buildConnectRequest(name)), handler);
    }

    public void sendStatusQuery(TimedRequest handler) {
        // Each send or query method from here wraps one MessageFactory message in a Command with a
        // fixed id and passes the caller's TimedRequest. That request gets onCommand with the
        // reply or onStatus on failure. Ids are shared: 20009 by four methods, 20010 and 20012 by
        // three each, 20016 and 20018 by two each. Commands 20024 and 20026 both carry
        // buildBatchConfigRequest.
        bleClient.sendWithCallback(new Command(20009,
                MessageFactory.buildChannelQueryAck()), handler);
    }

    public void sendDevInfoQuery(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20009,
                MessageFactory.buildCustomChannelQuery()), handler);
    }

    public void queryVersion(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20018,
                MessageFactory.buildScanStopRequest()), handler);
    }

    public void sendLanguageQuery(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20009,
                MessageFactory.buildPresetChannelQuery()), handler);
    }

    public void sendOtaQuery(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20026,
                MessageFactory.buildBatchConfigRequest()), handler);
    }

    public void sendBatchBroadFsk(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20024,
                MessageFactory.buildBatchConfigRequest()), handler);
    }

    public void sendScanEntity(A308ScanBtEarEntity entity, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20016,
                MessageFactory.buildBtEarConnectRequest(entity)), handler);
    }

    public void queryRunState(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20016,
                MessageFactory.buildBtEarDisconnect()), handler);
    }

    public void queryDeviceStatus(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20012,
                MessageFactory.buildRebootRequest()), handler);
    }

    public void sendChannelConfigA(ConfigChannelEntity userChannel1, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20010,
                MessageFactory.buildChannelModify(userChannel1)), handler);
    }

    public void sendChannelConfig(ConfigChannelEntity userChannel1, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20010,
                MessageFactory.buildChannelDelete(userChannel1)), handler);
    }

    public void sendChannelInsert(ConfigChannelEntity userChannel1, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20010,
                MessageFactory.buildChannelInsert(userChannel1)), handler);
    }

    public void sendHeartbeat(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20006,
                MessageFactory.buildChannelStateQuery()), handler);
    }

    public void setChannelFreq(int chanIndex, int chanCount, TimedRequest handler) {
        // chanIndex and chanCount go unchanged into the message builder.
        bleClient.sendWithCallback(new Command(20012,
                MessageFactory.buildUpgradeCompleteRequest(chanIndex, chanCount)), handler);
    }

    public void queryChannelInfo(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20012,
                MessageFactory.buildUpgradeStartRequest()), handler);
    }

    public void writeChannelData(int offset, byte[] bytes, TimedRequest handler) {
        // offset and bytes go unchanged into the file-pack message for command 20013.
        bleClient.sendWithCallback(new Command(20013,
                MessageFactory.buildUpgradeFilePack(offset, bytes)), handler);
    }

    public void queryChannelState(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20015,
                MessageFactory.buildBtEarQuery()), handler);
    }

    public void sendDevChannelConfig(ConfigChannelEntity userChannel, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20009,
                MessageFactory.buildChannelQueryByEntity(userChannel)), handler);
    }

    public void sendChannelWrite(ConfigChannelEntity userChannel1, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20007,
                MessageFactory.buildChannelUpdateState(userChannel1)), handler);
    }

    //查询当前参数
    public void queryDeviceParam(TimedRequest handler) {
        // Command 20003. handleConnectResponse sends it right after ALLOW and casts the reply to
        // A308Protos.DeviceParam.
        bleClient.sendWithCallback(new Command(20003,
                MessageFactory.buildFullInquiry()), handler);
    }

    public void setSeq(int index, TimedRequest handler) {
        // All setters from here use command 20004 and differ only in the parameter message built
        // from their single argument.
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildChannelSeqParam(index)), handler);
    }

    public void setBand(int band, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildChannelBandParam(band)), handler);
    }

    public void setVoxEnabled(boolean vox, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildPoliteParam(vox)), handler);
    }

    public void setPolite(boolean polite, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildVoiceAlertParam(polite)), handler);
    }

    public void setVoxLevel(int voxLevel, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildChannelShowTypeParam(voxLevel)), handler);
    }

    public void setSquelch(boolean squelchOff, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildPowerSaveParam(squelchOff)), handler);
    }

    public void setDeviceName(String deviceName, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildDeviceNameParam(deviceName)), handler);
    }

    public void setLanguage(int language, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildChannelVoxParam(language)), handler);
    }

    public void setBootVoice(boolean bootVoice, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildAutoClockParam(bootVoice)), handler);
    }

    public void setKeyVoice(boolean keyVoice , TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildAllPublicParam(keyVoice)), handler);
    }

    public void setVoiceType(A308Protos.VOICETYPE voiceType, TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20004,
                MessageFactory.buildVoiceTypeParam(voiceType)), handler);
    }


    public void queryBatchState(TimedRequest handler) {
        bleClient.sendWithCallback(new Command(20018,
                MessageFactory.buildScanStartRequest()), handler);
    }


    private void postConnectState(int state) {
        // Connection states are published as ChannelIndex events on RxBus; the codes posted in
        // this class are 1, 2, 3, 4, 6 and 7.
        RxBus.getInstance().post(new ChannelIndex(state));
    }

    public BleClient getBleClient() {
        return bleClient;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    /**
     * 连接成功后发送一条连接请求
     *
     * @param device
     */
    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        // The key is the device id that saveDeviceParam stored after an earlier accepted
        // handshake; an unknown MAC leaves it null.
        String deviceKey = null;

        // Cleared so that the ALLOW reply to this new handshake is not ignored as a repeat.
        setConnected(false);

        BindDeviceEntity entity = AppDBInterface.instance().loadDeviceByMac(device.getAddress());
        if (entity != null) {
            deviceKey = entity.getDeviceId();
        }
        sendConnectRequest(deviceKey);
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int error) {
        // Any failure to connect, whatever the error code, is posted as state 7.
        postConnectState(7);
    }

    /**
     * 断开连接，更新设备离线状态。
     *
     * @param device
     */
    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {

        // Cancels a pending acceptance timeout so that it cannot fire and post state 6 after the
        // link is gone.
        handler.removeCallbacks(acceptTimeoutTask);
        updateDisconnectState(device);

        // Both channel stores are emptied and disabled on every disconnect, regardless of reason.
        ChannelCache.clear();
        ChannelCache.setEnabled(false);

        ChannelRegistry.clear();
        ChannelRegistry.setEnabled(false);

    }

    /**
     * Marks the stored device offline (status 0) with a fresh update time on an io thread, then
     * posts a ChannelOffset with baseValue. For an unknown MAC nothing is written, an empty entity
     * is returned and the event is still posted. Database errors are only logged. With no
     * observeOn, both callbacks also run on the io thread.
     */
    @SuppressLint("CheckResult")
    private void updateDisconnectState(@NonNull BluetoothDevice device) {
        Observable.just(device).map(dev -> {
            BindDeviceEntity deviceEntity = AppDBInterface.instance().loadDeviceByMac(dev.getAddress());
            if (deviceEntity == null) {
                return new BindDeviceEntity();
            }

            deviceEntity.setOnlineStatus(0);
            deviceEntity.setUpdateTime(System.currentTimeMillis());

            AppDBInterface.instance().insertOrUpdateDevice(deviceEntity);
            return deviceEntity;
        }).subscribeOn(Schedulers.io())
                .subscribe(entity -> {
                    BleLogger.logDebug(TAG, "update device model disconnect success ");
                    RxBus.getInstance().post(new ChannelOffset(ChannelOffset.baseValue));
                }, error -> {
                    BleLogger.logError(TAG, "update device model disconnect failed", error);
                });
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {

    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

    }

    /**
     * 处理设备返回的连接响应
     *
     * @param type
     * @param device 设备
     * @param result
     */
    @Override
    public void onResponse(int type, @NonNull BluetoothDevice device, @NonNull Command result) {
        // Only type 10 is handled, and within it only command 20002, whose message is cast to
        // A308Protos.ConnectResponse; every other response is ignored here.
        switch (type) {
            case 10: {
                int cmd = result.getCommandId();
                if (cmd == 20002) {
                    final A308Protos.ConnectResponse response =
                            (A308Protos.ConnectResponse) result.getMessage();
                    handleConnectResponse(response);
                }
                break;
            }
            default:
                break;
        }
    }

    // 等待设备确认连接超时
    private final Runnable acceptTimeoutTask = () -> {
        // Fires 20 s after a WAIT reply unless a later connect response, a new connect or a
        // disconnect removes it first; it then disconnects and posts state 6.
        BleLogger.logWarn(TAG, "connected and wait for accept timeout");
        BleDeviceManager.getInstance().disconnect();

        postConnectState(6);
    };

    /**
     * 处理连接响应
     *
     * @param response
     */
    private void handleConnectResponse(A308Protos.ConnectResponse response) {
        // Every connect reply cancels the pending timeout; only the WAIT branch arms a fresh one.
        handler.removeCallbacks(acceptTimeoutTask);
        if (response.getConnectCode() == A308Protos.CONNECT_CODE.ALLOW) {

            // A second ALLOW on the same link returns here, so the parameters are queried and
            // saved once per handshake.
            if (isConnected()) {
                BleLogger.logWarn(TAG, "Connection is allowed, no need to call repeatedly");
                return;
            }

            setConnected(true);

            // Device id and type come from the connect reply and are passed to saveDeviceParam,
            // because the parameter reply is read separately.
            final int deviceId = response.getDeviceId();
            final int deviceType = response.getDeviceType();
            queryDeviceParam(new TimedRequest() {
                @Override
                public void onCommand(int cmdId, Command response) {
                    A308Protos.DeviceParam param = (A308Protos.DeviceParam) response.getMessage();
                    // Only a PARAM_QUERY_OK result is saved. Any other result leaves the link open
                    // with isConnected true and posts no state.
                    if (param.getResult() == A308Protos.DeviceParam.DEV_UERR.PARAM_QUERY_OK) {
                        saveDeviceParam(param, deviceId, deviceType);
                    }
                }

                @Override
                public void onStatus(int retCode, int reason) {
                    BleLogger.logWarn(TAG, "query device param failed, status: " + reason);
                    // A failed query undoes the connected flag, maps reason -5 to state 6 and
                    // anything else to 7, and drops the link.
                    setConnected(false);
                    if (reason == -5) {
                        postConnectState(6);
                    } else {
                        postConnectState(7);
                    }
                    bleClient.disconnect().enqueue();
                }
            });
        } else if (response.getConnectCode() == A308Protos.CONNECT_CODE.WAIT) {
            // State 3 is posted while the device waits for confirmation; the link stays open until
            // a later reply or the 20 s timeout.
            BleLogger.logDebug(TAG, "waiting confirm connection");
            postConnectState(3);

            handler.postDelayed(acceptTimeoutTask, 20 * 1000);
        } else if (response.getConnectCode() == A308Protos.CONNECT_CODE.LOWPOWER) {
            // Low power posts state 4, refusal posts 2 and any other code posts 7; each of these
            // branches then disconnects.
            BleLogger.logWarn(TAG, "connect failed, device low power");
            postConnectState(4);
            bleClient.disconnect().enqueue();
        } else if (response.getConnectCode() == A308Protos.CONNECT_CODE.REFUSE) {
            BleLogger.logWarn(TAG, "connect failed, device refused");
            postConnectState(2);
            bleClient.disconnect().enqueue();
        } else {
            BleLogger.logWarn(TAG, "connect failed, other reason");
            postConnectState(7);
            bleClient.disconnect().enqueue();
        }
    }

    /**
     * Runs on an io thread. It loads the device by MAC or creates a new entity, then fills in the
     * name from the UTF-8 bytes of the BLE name, the type, id and versions, and online status 1.
     * On success it posts state 1, a ChannelOffset with multiplier, and calls
     * ValueSink.accept(10). Any failure, including a missing BluetoothDevice, is only logged and
     * no state is posted.
     */
    @SuppressLint("CheckResult")
    private void saveDeviceParam(final A308Protos.DeviceParam param, final int deviceId, final int deviceType) {
        Observable.just(param).map(value -> {
            BluetoothDevice device = bleClient.getBluetoothDevice();
            if (device == null) {
                throw new IllegalArgumentException("device is null");
            }

            BindDeviceEntity device01 = AppDBInterface.instance().loadDeviceByMac(device.getAddress());
            if (device01 == null) {
                device01 = new BindDeviceEntity();
            }
            device01.setDeviceMac(device.getAddress());
            device01.setDeviceName(value.getBleName().toStringUtf8());
            device01.setDeviceType(deviceType);
            device01.setOnlineStatus(1);
            // Stored as a string; onDeviceReady reads it back as the key for the next connect
            // request.
            device01.setDeviceId(String.valueOf(deviceId));
            device01.setVersionHw(value.getVerHw());
            device01.setVersionSoft(value.getVerSoft());
            device01.setUpdateTime(System.currentTimeMillis());
            // A null id marks an entity not yet in the database, so createTime is set only on the
            // first save.
            if (device01.getId() == null) {
                device01.setCreateTime(System.currentTimeMillis());
            }
            AppDBInterface.instance().insertOrUpdateDevice(device01);
            return device01;
        }).subscribeOn(Schedulers.io())
                .subscribe(entity -> {
                    postConnectState(1);

                    RxBus.getInstance().post(new ChannelOffset(ChannelOffset.multiplier));

                    ValueSink.accept(10);
                }, error -> {
                    BleLogger.logError(TAG, "update device param failed", error);
                });
    }

    public boolean isConnectedTo(BindDeviceEntity entity) {
        // True only when the client reports a connection and its current device's MAC equals the
        // entity's stored MAC.
        return bleClient.isConnected() && bleClient.getBluetoothDevice().getAddress().equals(entity.getDeviceMac());
    }
}
