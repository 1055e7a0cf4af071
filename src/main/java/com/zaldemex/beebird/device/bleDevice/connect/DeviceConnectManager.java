/*
 * Runs the Bluetooth LE link to one device through the shared BleClient: it sets the service and
 * characteristic UUIDs, a response parser and the handshake command ids, then drives a
 * connect-and-login sequence from the client's callbacks. Once the link is ready, a fresh DH key
 * pair is made and its public key is sent as command 20001. The device's 20002 reply yields a
 * shared secret, the stored token goes out as 20003, and the 20004 reply decides whether the link
 * is allowed, waits for confirmation or is refused. On approval the session key, IV and new token
 * are kept, the device is queried and saved to the database, and connect-state codes are posted on
 * RxBus as ChannelIndex events. The other public methods each wrap one command with a TimedRequest
 * callback, and a disconnect marks the stored device offline and clears the channel caches.
 */
package com.zaldemex.beebird.device.bleDevice.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.BackgroundExecutor;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelCache;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelRegistry;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelOffset;
import com.zaldemex.beebird.device.bleDevice.protocol.request.RequestFactory;
import com.zaldemex.beebird.device.bleDevice.protocol.a108.response.ResponseParser;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.device.bleDevice.helper.ValueSink;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.client.BleClient;
import com.zaldemex.blelib.client.NoOpListener;
import com.zaldemex.blelib.protocol.Command;
import com.zaldemex.blelib.protocol.HexUtils;
import com.zaldemex.blelib.utils.DH;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/*
 * Bluetooth Manager
 */
public class DeviceConnectManager extends NoOpListener implements BleCallback {

    /**
     * Used as the log tag in every BleLogger call in this class.
     */
    protected final String tag = DeviceConnectManager.class.getSimpleName();

    // 蓝牙服务UUID
    public static final UUID SERVICE_UUID = UUID.fromString("0000FEBE-0000-1000-8000-00805f9b34fb");

    // 写数据的特征UUID
    public static final UUID WRITE_UUID = UUID.fromString("0000BEC7-0000-1000-8000-00805f9b34fb");

    // 读数据的特征UUID
    public static final UUID NOTIFY_UUID = UUID.fromString("0000BEC8-0000-1000-8000-00805f9b34fb");

    /**
     * Passed to the client as the upgrade service UUID in configureManager.
     */
    public static final UUID CONFIG_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");

    /**
     * Passed as the upgrade characteristic UUID; writeBytes writes raw data to the characteristic
     * the client resolves from it.
     */
    public static final UUID CONFIG_EXTRA_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    // Main Thread
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // device bleManager
    private final BleClient bleManager;

    // connection allowed by device
    private boolean connectAllowed;

    // batch broadcast FSK switch state reported by device
    private boolean encrypted;

    // device connect timeout
    private final Runnable connectTimeoutTask = () -> {
        // report connect failed, timeout
        BleLogger.logWarn(tag, "connect failed, timeout");
        // Only the WAIT branch of handleConnectResponse arms this task. State 6 is also the code
        // posted when a request fails with status -5, so listeners see a confirmation timeout and
        // a link timeout the same way.
        notifyConnectState(6);
        // Dropping the link leads to onDeviceDisconnected, which does the offline marking and
        // cache clearing.
        BleClient.getInstance().disconnect().enqueue();
    };

    private DeviceConnectManager() {
        bleManager = BleClient.getInstance();
        // The client is configured once here, and configureManager runs again before every connect
        // attempt.
        configureManager();
    }

    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile DeviceConnectManager instance = null;

    public static DeviceConnectManager getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (DeviceConnectManager.class) {
                if (instance == null) {
                    instance = new DeviceConnectManager();
                }
            }
        }
        return instance;
    }

    private void configureManager() {
        // Device type 8 is the same value that onResponse requires as the wrapper type and that
        // saveDeviceInfo stores on the entity.
        this.bleManager.setDeviceType(8);
        this.bleManager.setEncrypted(true);
        this.bleManager.setServiceUuid(SERVICE_UUID);
        this.bleManager.setWriteUuid(WRITE_UUID);
        this.bleManager.setNotifyUuid(NOTIFY_UUID);
        this.bleManager.setUpgradeServiceUuid(CONFIG_UUID);
        this.bleManager.setUpgradeCharUuid(CONFIG_EXTRA_UUID);

        this.bleManager.setCurrentPacket(null);

        // MTU of 100, and a scan timeout of 20 * 1000 = 20000 ms.
        this.bleManager.setMtu(100);
        this.bleManager.setScanTimeout(20 * 1000);
        // set packet parser
        this.bleManager.setPacketParser(new ResponseParser());
        // Registers this object so the onDevice*, onScan* and onResponse callbacks below are
        // delivered here.
        this.bleManager.addListener(this);

        // set Command ID
        // setup encrypt handshake commands
        ArrayList<Integer> plainCmdIds = new ArrayList<>(Arrays.asList
                (20001, 20002));
        // 20001 and 20002 are the ids used by sendRawData for the public-key request and handled
        // in onResponse for its reply.
        this.bleManager.setPlainCmdIds(plainCmdIds);
        // setup connect commands
        ArrayList<Integer> dhCmdIds = new ArrayList<>(Arrays.asList
                (20003, 20004));
        // 20003 and 20004 are the ids used by sendData for the token request and handled in
        // onResponse as the connect reply.
        this.bleManager.setDhCmdIds(dhCmdIds);
    }

    /**
     * disconnect bluetooth device
     */
    public void disconnect() {
        // cancel device connection
        if (bleManager.getConnectionState() == 1) {
            bleManager.disconnect().enqueue();
        }
        // disconnect
        bleManager.disconnect().enqueue();
    }

    /**
     * connect device
     * @param account device to connect
     */
    public void connect(BluetoothDevice account) {
        // connect for device address
        if (account != null) {
            // Reapplies the whole client setup so each attempt starts with the same UUIDs, parser
            // and command ids.
            configureManager();
            // Cancels a confirmation timeout left pending by an earlier attempt, so it cannot fire
            // during this one.
            mainHandler.removeCallbacks(connectTimeoutTask);
            // The connect request is built and queued 500 ms later on the main thread; a null
            // device does nothing.
            mainHandler.postDelayed(() -> {
                ConnectRequest request = bleManager.connect(account);
                // Up to 3 retries 200 ms apart, with 20 * 1000 = 20000 ms for the whole request.
                request.retry(3, 200);
                request.timeout(20 * 1000);
                // no auto connect
                request.useAutoConnect(false);
                request.fail((dev, status) -> {
                    BleLogger.logError(tag, "connect failed, device: " + dev.toString() + "status: " + status);
                    // Status -5 maps to state 6 and any other status to state 7; a failed write in
                    // the handshake uses the same mapping.
                    if (status == -5) {
                        // report connect failed, timeout
                        notifyConnectState(6);
                    } else {
                        // report connect failed, generic
                        notifyConnectState(7);
                    }
                });
                request.enqueue();

            }, 500);
        }
    }

    /**
     * remove device
     */
    public void unbindDevice() {
        // connected device
        BluetoothDevice dev = bleManager.getBluetoothDevice();
        if (dev != null) {
            // The database delete runs on the background executor, keyed by the MAC of the device
            // the client currently holds; with no device held, nothing is removed.
            BackgroundExecutor.getInstance().execute(() -> AppDBInterface.instance().removeDeviceByMac(dev.getAddress()));
        }
    }

    public boolean isConnectedTo(BindDeviceEntity dev) {
        // True only while the client reports a connection and the connected MAC equals the
        // entity's stored MAC, compared case-sensitively by String.equals.
        return bleManager.isConnected() && bleManager.getBluetoothDevice().getAddress().equals(dev.getDeviceMac());
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int status) {
        // Posts the generic failure code 7, the same code the connect request's fail handler uses
        // for statuses other than -5.
        notifyConnectState(7);
    }

    public BleClient getBleManager() {
        return bleManager;
    }

    /**
     * Holds the switch state from the last 20024 reply; setEncrypted is called only from
     * onResponse, and it is separate from the client's own setEncrypted(true) in configureManager.
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        // setup connect allowed
        setConnectAllowed(false);
        // encryption configure
        DH dh = new DH();
        dh.generateKeyPair();
        // A new key pair is made for each link and stored in the client, so handleEncryResponse
        // can later derive the shared secret from it.
        bleManager.setDhKeys(dh);
        // restore saved token, then send public key
        BindDeviceEntity dev = AppDBInterface.instance().loadDeviceByMac(device.getAddress());
        // The token is saved as hex and restored here as the secondary key that
        // handleEncryResponse sends; with no saved record, the client's secondary key is left as
        // it was.
        if (dev != null) {
            bleManager.setSecondaryKey(HexUtils.hexToBytes(dev.getToken()));
        }
        sendEncryptRequest(dh.getPublicKey());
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

    public void setConnectAllowed(boolean connectAllowed) {
        this.connectAllowed = connectAllowed;
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    /**
     * Several setting methods send the same command id 20007 and differ only in the payload built
     * by RequestFactory; each result or failure arrives through the given TimedRequest.
     */
    public void sendIntSetting(int intSetting, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createDevSeqRequest(intSetting)), request);
    }

    public void sendBoolSetting(boolean boolSwitch, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createVoxRequest(boolSwitch)), request);
    }

    /**
     * Uses 20001, a plain command id, so the public key is sent before any DH secret exists.
     */
    public void sendRawData(byte[] data, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20001, RequestFactory.createEncryRequest(data)), request);
    }

    public void sendBoolSettingAlt(boolean boolSwitch, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createPoliteRequest(boolSwitch)), request);
    }

    public void requestDeviceInfo(TimedRequest request) {
        // 20022 and requestBattery's 20020 are built from the same RequestFactory payload.
        bleManager.sendWithCallback(new Command(20022, RequestFactory.createBatchBrodCfgRequest()), request);
    }

    @SuppressLint("CheckResult")
    private void markDeviceOffline(@NonNull BluetoothDevice device) {
        // The database read and write run on the io scheduler; no observeOn is set, so the
        // subscriber also runs there.
        Observable.just(device)
                .map(dev -> {
                    BindDeviceEntity dbDev = AppDBInterface.instance().loadDeviceByMac(dev.getAddress());
                    if (dbDev != null) {
                        // device offline
                        dbDev.setOnlineStatus(0);
                        dbDev.setUpdateTime(System.currentTimeMillis());
                        AppDBInterface.instance().insertOrUpdateDevice(dbDev);
                        return dbDev;
                    } else {
                        // With no stored record, an empty entity is returned so the subscriber
                        // still posts the ChannelOffset event.
                        return new BindDeviceEntity();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(b108Dev -> {

                    BleLogger.logDebug(tag, "update device model disconnect success ");
                    // Posts ChannelOffset.baseValue for a disconnect, while saveDeviceInfo posts
                    // ChannelOffset.multiplier after a successful login.
                    RxBus.getInstance().post(new ChannelOffset(ChannelOffset.baseValue));

                }, throwable -> BleLogger.logError(tag, "update device model disconnect failed", throwable));
    }

    public void requestStatus(TimedRequest request) {
        // Its reply is read as a DevResponse in handleConnectResponse, whose device info
        // saveDeviceInfo persists.
        bleManager.sendWithCallback(new Command(20005, RequestFactory.createDevRequest()), request);
    }

    public void requestBattery(TimedRequest request) {
        bleManager.sendWithCallback(new Command(20020, RequestFactory.createBatchBrodCfgRequest()), request);
    }

    public boolean isConnectionAllowed() {
        return connectAllowed;
    }

    public void sendIntParam(int intParam, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createBandRequest(intParam)), request);
    }

    public void requestSync(TimedRequest request) {
        bleManager.sendWithCallback(new Command(20011, RequestFactory.createChannelQueryRequest()), request);
    }

    public void sendBoolParam(boolean flagParam, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createKeyVoiceRequest(flagParam)), request);
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int status) {
        // Cancels a pending confirmation timeout first, so it cannot post state 6 after the link
        // is already gone.
        mainHandler.removeCallbacks(connectTimeoutTask);
        markDeviceOffline(device);
        // Both channel stores are emptied and then disabled, so nothing from this link stays
        // readable until they are enabled again.
        ChannelCache.clear();
        ChannelCache.setEnabled(false);
        ChannelRegistry.clear();
        ChannelRegistry.setEnabled(false);
    }

    private void sendEncryptRequest(byte[] publicKey) {
        // send public key
        sendRawData(publicKey, new TimedRequest(20 * 1000) {
            @Override
            public void onCommand(int wrapperType, Command command) {
                BleLogger.logInfo(tag, "sendEnCryptRequest success");
            }

            @Override
            public void onStatus(int wrapperType, int status) {
                BleLogger.logError(tag, "connect commend write failed, status: " + status);
                // report connect failed
                notifyConnectState(status == -5 ? 6 : 7);
                // disconnect bluetooth
                bleManager.disconnect().enqueue();
            }
        });
    }

    private void notifyConnectState(int state) {
        // Codes posted in this class are 1 connected, 2 refused, 3 waiting for confirmation, 4 low
        // power, 6 timeout and 7 generic failure, as the comments at each call show.
        RxBus.getInstance().post(new ChannelIndex(state));
    }

    @Override
    public void onResponse(int wrapperType, @NonNull BluetoothDevice device, @NonNull Command command) {

        // Only responses whose wrapper type equals the configured device type 8 are handled; all
        // others are ignored.
        if (wrapperType != 8) return;

        // The message is cast to the protobuf type that ResponseParser produces for each command
        // id, so the parser and these casts must stay in step.
        if (command.getCommandId() == 20002) {
            // public key response
            A108Protos.EncryResponse encryResponse = (A108Protos.EncryResponse)command.getMessage();
            handleEncryResponse(encryResponse);
        }
        else if (command.getCommandId() == 20004) {
            // connect response
            handleConnectResponse(command);
        }
        else if (command.getCommandId() == 20024) {
            // batch fsk switch
            A108Protos.BatchBrodFskResponse batchFskResponse =
                    (A108Protos.BatchBrodFskResponse) command.getMessage();
            // The flag is true only when the reported switch is ON; any other value sets it false.
            setEncrypted(batchFskResponse.getResult() == A108Protos.SWITCH.ON);
        }
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public WriteRequest writeBytes(byte[] data) {
        // The returned WriteRequest is not enqueued here, so, as with the Nordic BLE library's
        // other requests, the caller must enqueue it.
        return bleManager.sendWrite(bleManager.getUpgradeCharacteristic(), data);
    }

    public void sendData(byte[] data, TimedRequest request) {
        // Uses 20003, registered as a DH command, so it must follow the secret derivation in
        // handleEncryResponse.
        bleManager.sendWithCallback(new Command(20003, RequestFactory.createConnectRequest(data)), request);
    }

    public void requestVersion(TimedRequest request) {
        bleManager.sendWithCallback(new Command(20016, RequestFactory.createOtaStartRequest()), request);
    }

    public void sendIndexed(int value, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20009, RequestFactory.createChannelSeqRequest(value)), request);
    }

    public void sendChannelValues(int changeValue, int intervalValue, int rawData1, int rawData2, int rawData3, TimedRequest request) {
        // Builds the same 20014 command as sendChannelInfo, but from five separate ints instead of
        // a prebuilt ChannelInfo.
        bleManager.sendWithCallback(new Command(20014,
                RequestFactory.createChannelInfoRequest(changeValue, intervalValue, rawData1, rawData2, rawData3)), request);
    }

    public void sendChannelInfo(A108Protos.ChannelInfo channelInfo, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20014,
                RequestFactory.createChannelInfoRequest(channelInfo)), request);
    }

    public void sendLanguage(A108Protos.LANGUAGE_TYPE language, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createLanguageRequest(language)), request);
    }

    public void sendFlag(boolean flag, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createBootVoiceRequest(flag)), request);
    }

    public void sendText(String text, TimedRequest request) {
        bleManager.sendWithCallback(new Command(20007, RequestFactory.createNameRequest(text)), request);
    }

    @SuppressLint("CheckResult")
    private void saveDeviceInfo(final A108Protos.DevInfo devInfo, byte[] secondaryKey) {
        Observable.just(devInfo)
                .map(dev -> {

                    // device entity
                    BluetoothDevice mDevice = bleManager.getBluetoothDevice();
                    // If the link has already dropped, the throw skips the save and only the error
                    // handler logs it; no connect state is posted.
                    if (mDevice == null) throw new IllegalArgumentException("device is null");

                    // Updates the existing record for this MAC when there is one, so fields not
                    // set below keep their stored values.
                    BindDeviceEntity oldDev = AppDBInterface.instance().loadDeviceByMac(mDevice.getAddress());
                    if (oldDev == null) {
                        oldDev = new BindDeviceEntity();
                    }
                    oldDev.setDeviceMac(mDevice.getAddress());
                    oldDev.setDeviceName(dev.getName().toStringUtf8());
                    oldDev.setDeviceType(8);
                    oldDev.setOnlineStatus(1);
                    oldDev.setDeviceId(String.valueOf(dev.getDeviceId()));
                    oldDev.setVersionHw(dev.getVerHw());
                    oldDev.setVersionSoft(dev.getVerSoft());
                    oldDev.setDeviceColor(dev.getDeviceColor());
                    // save token
                    oldDev.setToken(HexUtils.toHexString(secondaryKey));
                    oldDev.setUpdateTime(System.currentTimeMillis());
                    // A null id means the record was never stored, so the create time is set only
                    // for a new device.
                    if (oldDev.getId() == null) {
                        oldDev.setCreateTime(System.currentTimeMillis());
                    }

                    AppDBInterface.instance().insertOrUpdateDevice(oldDev);

                    return oldDev;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(b108 -> {

                    // Connected
                    if (b108.getToken() != null) {
                        notifyConnectState(1);
                        RxBus.getInstance().post(new ChannelOffset(ChannelOffset.multiplier));
                        // Posts state 1, the channel offset event and the device type to
                        // ValueSink, after the record has been written.
                        ValueSink.accept(8);
                    }

                }, throwable -> BleLogger.logError(tag, "update device param failed", throwable));
    }

    // received key from device
    private void handleEncryResponse(A108Protos.EncryResponse encryResponse) {
        byte[] publicKey = encryResponse.getPublicKey().toByteArray();
        // An empty key ends the handshake here: no secret is made, no token is sent and no state
        // is posted.
        if (publicKey == null || publicKey.length == 0) {
            BleLogger.logDebug(tag, "publicKey == null || publicKey.length == 0 !!!!");
            return;
        }
        if (BleLogger.isDebugEnabled()) {
            BleLogger.logDebug(tag, "received public key: " + HexUtils.toHexString(publicKey));
        }
        // Combines the device's public key with the private key made in onDeviceReady; this must
        // happen before sendData, whose 20003 command is a DH command.
        bleManager.getDhKeys().generateSecretKey(publicKey);

        if (BleLogger.isDebugEnabled()) {
            BleLogger.logDebug(tag, "generate secret key");
        }

        // send secondary key
        sendData(bleManager.getSecondaryKey(), new TimedRequest() {
            @Override
            public void onCommand(int wrapperType, Command command) {
                BleLogger.logInfo(tag, "sendConnectRequest success");
            }

            @Override
            public void onStatus(int wrapperType, int status) {
                BleLogger.logError(tag, "login commend write failed, status: " + status);
                // report connect failed
                notifyConnectState(status == -5 ? 6 : 7);
                // disconnect bluetooth
                bleManager.disconnect().enqueue();
            }
        });
    }

    private void handleConnectResponse(Command command) {
        // Every connect reply cancels a pending timeout; a repeated WAIT then arms a fresh
        // 20-second one.
        mainHandler.removeCallbacks(connectTimeoutTask);
        A108Protos.ConnectResponse connectResponse = (A108Protos.ConnectResponse)command.getMessage();
        if (connectResponse.getConnectCode() == A108Protos.CONNECT_CODE.ALLOW) {
            // received allowed
            if (isConnectionAllowed()) {
                // already allowed, ignore the repeated response
                BleLogger.logWarn(tag, "Connection is allowed, no need to call repeatedly");
                return;
            }

            setConnectAllowed(true);
            bleManager.setSessionKey(connectResponse.getKey().toByteArray());
            bleManager.setSessionIv(connectResponse.getIv().toByteArray());
            // The device's new token replaces the secondary key, and saveDeviceInfo later stores
            // it as the device's token.
            bleManager.setSecondaryKey(connectResponse.getToken().toByteArray());

            if (BleLogger.isDebugEnabled()) {
                BleLogger.logDebug(tag, "received key, iv and token");
            }

            // Device info is saved only when this query returns SUCCESS. A failed query reports the
            // failure and ends the link.
            requestStatus(new TimedRequest() {
                @Override
                public void onCommand(int wrapperType, Command command) {
                    BleLogger.logDebug(tag, "query device param success, param: " + command.getMessage().toString());
                    A108Protos.DevResponse deviceResponse = (A108Protos.DevResponse)command.getMessage();
                    // Any result other than SUCCESS saves nothing, posts no state and leaves the
                    // link open.
                    if (deviceResponse.getResult() == A108Protos.RESULT.SUCCESS) {
                        saveDeviceInfo(deviceResponse.getDevInfo(), bleManager.getSecondaryKey());
                    }
                }

                @Override
                public void onStatus(int wrapperType, int status) {
                    BleLogger.logWarn(tag, "query device param failed, status: " + status);
                    // A failed query maps -5 to 6 and anything else to 7, the same as the other
                    // handshake writes.
                    notifyConnectState(status == -5 ? 6 : 7);
                    bleManager.disconnect().enqueue();
                }
            });
        } else if (connectResponse.getConnectCode() == A108Protos.CONNECT_CODE.WAIT) {
            BleLogger.logDebug(tag, "waiting confirm connection");
            // The link stays up; connectTimeoutTask posts state 6 and disconnects if no later
            // reply cancels it within 20 * 1000 = 20000 ms.
            notifyConnectState(3);
            // waiting for user to confirm connection
            mainHandler.postDelayed(connectTimeoutTask, 20 * 1000);
        } else if (connectResponse.getConnectCode() == A108Protos.CONNECT_CODE.LOWPOWER) {
            // report connect failed, low power
            BleLogger.logWarn(tag, "connect failed, device low power");
            // The refused, low-power and unknown branches each post their own code and then drop
            // the link, which runs onDeviceDisconnected cleanup.
            notifyConnectState(4);
            // disconnect bluetooth
            bleManager.disconnect().enqueue();
        } else if (connectResponse.getConnectCode() == A108Protos.CONNECT_CODE.REFUSE) {
            // report connect failed, refused by dev
            BleLogger.logWarn(tag, "connect failed, device refused");
            notifyConnectState(2);
            // disconnect bluetooth
            bleManager.disconnect().enqueue();
        } else {
            // Covers every connect code other than ALLOW, WAIT, LOWPOWER and REFUSE.
            BleLogger.logWarn(tag, "connect failed, other reason");
            // report connect failed, generic
            notifyConnectState(7);
            // disconnect bluetooth
            bleManager.disconnect().enqueue();
        }
    }

}
