/*
 * Runs one shared BLE link on top of the Nordic BleManager; callers configure UUIDs, keys,
 * command-ID lists and a decoder through setters, then scan and send Command objects. Outgoing
 * commands go through encodePacket, Packet bytes and then sendBytes, which writes them split
 * across the write characteristic and registers any TimedRequest under the packet's sequence
 * number as the write starts. Incoming notifications reach DataReceiveCallback, which aligns
 * SequenceGenerator, looks up the waiting request and runs parsePacket (CRC check, header read,
 * decryption, length unpack, decode). Results and connection events fan out to the shared
 * listeners list, and service invalidation clears characteristics and session keys.
 */
package com.zaldemex.blelib.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.CallbackRegistry;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.ByteUtils;
import com.zaldemex.blelib.protocol.Command;
import com.zaldemex.blelib.protocol.CommandDecoder;
import com.zaldemex.blelib.protocol.Crc16;
import com.zaldemex.blelib.protocol.HexUtils;
import com.zaldemex.blelib.protocol.Packet;
import com.zaldemex.blelib.handler.InitCommandHandler;
import com.zaldemex.blelib.utils.DH;
import com.zaldemex.blelib.utils.EncryptUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.MtuRequest;
import no.nordicsemi.android.ble.RequestQueue;
import no.nordicsemi.android.ble.ValueChangedCallback;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleClient extends BleManager implements ConnectionObserver {
    protected final String tag = BleClient.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built client.
     */
    private static volatile BleClient instance;
    /**
     * Bound to the main looper and used only to post and cancel the scan timeout.
     */
    private final Handler mainHandler;
    private final List<BleCallback> listeners;
    private DH dhKeys;
    private boolean encrypted;
    private int mtu;
    private int deviceType;
    /**
     * Used to encrypt and decrypt every command that is neither plain nor DH;
     * onServicesInvalidated sets sessionKey, sessionIv and secondaryKey back to null.
     */
    private byte[] sessionKey;
    private byte[] sessionIv;
    private byte[] secondaryKey;
    /**
     * Last timestamp written by appendTimestamp, so two frames built in the same millisecond still
     * carry different values.
     */
    private long lastTimestamp;
    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID notifyUuid;
    private UUID upgradeServiceUuid;
    private UUID upgradeCharUuid;
    /**
     * Filled in by isRequiredServiceSupported and nulled by onServicesInvalidated; sendBytes reads
     * a null writeCharacteristic as no connection.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic upgradeCharacteristic;
    /**
     * If this is set when initialize runs, the command is sent right after MTU and notification
     * setup are queued.
     */
    private Command currentPacket;
    private CommandDecoder packetParser;
    private long scanTimeout;
    /**
     * When encryption is on, command IDs on this list skip the timestamp wrap and encryption when
     * sent, and on receive are only length-unpacked without decryption; a null list counts as
     * empty.
     */
    private List<Integer> plainCmdIds;
    /**
     * Command IDs on this list are encrypted and decrypted with dhKeys instead of the session key
     * and IV; a null list counts as empty.
     */
    private List<Integer> dhCmdIds;
    private final ScanCallback scanCallback;
    /**
     * Posted by startScan for scanTimeout ms and cancelled by any result, batch, failure or
     * stopScan, so it runs only when the scanner has reported nothing in that window.
     */
    private final Runnable scanTimeoutRunnable;
    private final BleConnector connector = new BleConnector(this);

    private BleClient(@NonNull Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        // 23 is the default BLE ATT MTU. initialize requests whatever value this field holds at
        // that point, so setMtu has to be called before connecting for a larger request to take
        // effect.
        mtu = 23;
        scanTimeoutRunnable = () -> {
            BleLogger.logWarn(tag, "scan failed, timeout");
            for (BleCallback listener : listeners) {
                listener.onScanStart();
            }
        };

        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(final int callbackType,
                                    @NonNull final ScanResult result) {
                mainHandler.removeCallbacks(scanTimeoutRunnable);
                for (BleCallback listener : listeners) {
                    listener.onScanResult(callbackType, result);
                }
            }

            @Override
            public void onBatchScanResults(@NonNull final List<ScanResult> results) {
                BleLogger.logInfo(tag, "onBatchScanResults");
                mainHandler.removeCallbacks(scanTimeoutRunnable);
                for (BleCallback listener : listeners) {
                    listener.onBatchScanResults(results);
                }
            }

            @Override
            public void onScanFailed(final int errorCode) {
                BleLogger.logError(tag, "onScanFailed errorCode:" + errorCode);
                mainHandler.removeCallbacks(scanTimeoutRunnable);
                for (BleCallback listener : listeners) {
                    listener.onScanFailed(errorCode);
                }
            }
        };
        // Connection events from the manager come back to this instance, which logs them and
        // forwards failures, readiness and disconnects to listeners.
        setConnectionObserver(this);
    }

    /**
     * Lazily builds the one client with the BaseApp instance as context; the second null check
     * inside the lock keeps two racing threads from each constructing one.
     */
    public static BleClient getInstance() {
        if (instance == null) {
            synchronized (BleClient.class) {
                if (instance == null) {
                    //使用applicationContext
                    instance = new BleClient(BaseApp.getInstance());
                }
            }
        }
        return instance;
    }

    public BluetoothGattCharacteristic getUpgradeCharacteristic() {
        return this.upgradeCharacteristic;
    }

    public UUID getUpgradeServiceUuid() {
        return this.upgradeServiceUuid;
    }

    public UUID getUpgradeCharUuid() {
        return this.upgradeCharUuid;
    }

    public UUID getWriteUuid() {
        return this.writeUuid;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public void stopScan() {
        BleLogger.logInfo(tag, "stopScan");
        mainHandler.removeCallbacks(scanTimeoutRunnable);
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
    }

    public CommandDecoder getPacketParser() {
        return this.packetParser;
    }

    public Command getCurrentPacket() {
        return this.currentPacket;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public DH getDhKeys() {
        return this.dhKeys;
    }

    public byte[] getSessionIv() {
        return this.sessionIv;
    }

    public byte[] getSessionKey() {
        return this.sessionKey;
    }

    public List<Integer> getPlainCmdIds() {
        return this.plainCmdIds;
    }

    public UUID getNotifyUuid() {
        return this.notifyUuid;
    }

    public int getMtu() {
        return this.mtu;
    }

    public List<Integer> getDhCmdIds() {
        return this.dhCmdIds;
    }

    public long getScanTimeout() {
        return this.scanTimeout;
    }

    public UUID getServiceUuid() {
        return this.serviceUuid;
    }

    public byte[] getSecondaryKey() {
        return this.secondaryKey;
    }

    private boolean isPlainCmd(int cmdId) {
        if (getPlainCmdIds() == null) {
            return false;
        }
        return getPlainCmdIds().contains(cmdId);
    }

    private boolean isDhCmd(int cmdId) {
        if (getDhCmdIds() == null) {
            return false;
        }
        return getDhCmdIds().contains(cmdId);
    }

    public BleConnector getConnector() {
        return connector;
    }

    public BleConnector getDeviceManager() {
        return connector;
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        BleLogger.logDebug(tag, "onDeviceConnected->device: " + device.toString());
    }

    /**
     * Returns null on a CRC mismatch, on a frame too short for its header, or on a payload that
     * fails length-unpacking; the caller turns null into status -4 for any waiting request.
     */
    private Command parsePacket(byte[] receiveData) {
        byte[] payload;

        //校验crc
        if (!verifyCrc(receiveData)) {
            BleLogger.logError(tag, "parse received pack-->invalid crc");
            return null;
        }

        int commandId;
        int version;
        int seq;
        // Short frames make these reads throw; both exceptions are caught here and turned into a
        // null result instead of escaping the notification callback.
        try {
            //读取command id
            commandId = ByteUtils.readCmdId(receiveData);
            //读取version
            version = ByteUtils.readVersion(receiveData);
            //读取序列号
            seq = ByteUtils.readSeq(receiveData);
            //解析payload数据
            payload = ByteUtils.getPayload(receiveData);
        } catch (IndexOutOfBoundsException | NegativeArraySizeException e) {
            BleLogger.logError(tag, "parse received pack-->invalid length: " + receiveData.length);
            return null;
        }
        // The hex dump is only built when debug logging is on for the shared tag.
        if (BleLogger.isDebugEnabled()) {
            BleLogger.logDebug(tag, "parse received pack-->cmdId: " + commandId + ", version: "
                    + version + ", seq: " + seq + ", data: " + HexUtils.toHexString(payload));
        }

        //如果是加密连接，且当前命令不需要明文传输，则进行解密
        if (isEncrypted()) {
            // Mirrors encodePacket's key choice: plain IDs are only unpacked, DH IDs decrypt with
            // dhKeys, and all others decrypt with the session key and IV. Unpacking keeps just the
            // length-prefixed body and drops the timestamp section that appendTimestamp added
            // after it.
            if (isPlainCmd(commandId)) {
                payload = unpackPayload(payload);
            } else if (isDhCmd(commandId)) {
                payload = unpackPayload(EncryptUtils.decrypt(payload, dhKeys.getKey(), dhKeys.getIv()));
            } else {
                payload = unpackPayload(EncryptUtils.decrypt(payload, getSessionKey(), getSessionIv()));
            }
            if (BleLogger.isDebugEnabled()) {
                BleLogger.logDebug(tag, "parse received pack-->decrypt data: " + HexUtils.toHexString(payload));
            }
        }
        // Null arises here, for instance, when unpackPayload rejects a short buffer; with
        // encryption off, the payload from ByteUtils.getPayload goes to the decoder without
        // unpacking.
        if (payload == null) {
            BleLogger.logDebug(tag, "parse receive pack-->data is null");
            return null;
        }

        // There is no null check on the decoder, so setPacketParser has to be called before
        // notifications arrive.
        return getPacketParser().decode(commandId, payload);
    }

    public void setWriteUuid(UUID writeUuid) {
        this.writeUuid = writeUuid;
    }

    public void setUpgradeServiceUuid(UUID upgradeServiceUuid) {
        this.upgradeServiceUuid = upgradeServiceUuid;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * Reads the two-byte length prefix and returns that many bytes after it. For example, if
     * readLength gives 3, a 13-byte buffer passes (13 >= 5) and yields 3 bytes, while a 4-byte
     * buffer fails (4 < 5) and yields null.
     */
    private byte[] unpackPayload(byte[] data) {
        int dataLen;
        if (data.length < 2) {
            BleLogger.logError(tag, "unpack, real data length < 2, data: " + HexUtils.toHexString(data));
            return null;
        }
        dataLen = ByteUtils.readLength(data);
        if (data.length < dataLen + 2) {
            BleLogger.logError(tag, "unpack, real data length < dataLen + 2, data: " + HexUtils.toHexString(data));
            return null;
        }

        return ByteUtils.copyRange(data, 2, dataLen);
    }

    public void setNotifyUuid(UUID notifyUuid) {
        this.notifyUuid = notifyUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setSecondaryKey(byte[] secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    public void setUpgradeCharUuid(UUID upgradeCharUuid) {
        this.upgradeCharUuid = upgradeCharUuid;
    }

    @Override
    @NonNull
    protected BleManagerGattCallback getGattCallback() {
        // Called by BleManager to get its GATT callback; the inner class writes straight into this
        // client's characteristic and key fields.
        return new GattCallback();
    }

    /**
     * The CRC-16 is computed over all but the last two bytes and compared by
     * HexUtils.matchesPrefix with ByteUtils.readCrc of the whole frame; for example, a 12-byte
     * frame is checksummed over its first 10 bytes. Frames under 2 bytes fail.
     */
    private boolean verifyCrc(final byte[] responseData) {
        if (responseData.length < 2) {
            return false;
        }
        // Calculate CRC16
        final byte[] data = ByteUtils.copyRange(responseData, 0, responseData.length - 2);
        final int crc = Crc16.calculate(data);
        return HexUtils.matchesPrefix(ByteUtils.readCrc(responseData), crc);
    }

    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public void setCurrentPacket(Command currentPacket) {
        this.currentPacket = currentPacket;
    }

    public void setPacketParser(CommandDecoder packetParser) {
        this.packetParser = packetParser;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setPlainCmdIds(List<Integer> plainCmdIds) {
        this.plainCmdIds = plainCmdIds;
    }

    public void setDhCmdIds(List<Integer> dhCmdIds) {
        this.dhCmdIds = dhCmdIds;
    }

    public void setSessionIv(byte[] sessionIv) {
        this.sessionIv = sessionIv;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
        BleLogger.logDebug(tag, "onDeviceDisconnecting->device: " + device.toString());
    }

    /**
     * When encryption is on and the ID is not plain, the serialized message is wrapped by
     * appendTimestamp and then encrypted, with dhKeys for DH IDs or the session key and IV
     * otherwise; in every other case the raw bytes are used. Packet then frames them, and
     * sendBytes reads the sequence number back out of that output.
     */
    private byte[] encodePacket(@NonNull Command command) {
        byte[] encodeCmd;

        int commandId = command.getCommandId();
        int dataLen = command.getMessage().getSerializedSize();
        byte[] data = command.getMessage().toByteArray();
        if (isEncrypted() && !isPlainCmd(commandId)) {
            if (isDhCmd(commandId)) {
                data = EncryptUtils.encrypt(appendTimestamp(data, dataLen), dhKeys.getKey(), dhKeys.getIv());
            } else {
                data = EncryptUtils.encrypt(appendTimestamp(data, dataLen), getSessionKey(), getSessionIv());
            }
        }
        Packet packet = new Packet(commandId, data);
        encodeCmd = packet.toBytes();
        if (BleLogger.isDebugEnabled()) {
            BleLogger.logDebug(tag, "send commend-->cmdId: " + commandId + ", packet: "
                    + packet.toString());
        }
        return encodeCmd;
    }

    public void setDhKeys(DH dhKeys) {
        this.dhKeys = dhKeys;
    }

    public void removeListener(final BleCallback listener) {
        listeners.remove(listener);
    }

    /**
     * A NoOpListener-typed listener replaces every earlier one of that type, so at most one such
     * listener is registered; a listener already present by equals is not added twice.
     */
    public void addListener(final BleCallback listener) {
        if (listener instanceof NoOpListener) {
            //清除旧的空监听
            for (Iterator<BleCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                BleCallback bleCallback = iterator.next();
                if (bleCallback instanceof NoOpListener) {
                    iterator.remove();
                }
            }
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns the library request without enqueuing it or registering a response callback, so
     * nothing is written until the caller enqueues it.
     */
    public WriteRequest sendWrite(BluetoothGattCharacteristic characteristic, byte[] data) {
        return writeCharacteristic(characteristic, data);
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
        BleLogger.logDebug(tag, "onDeviceConnecting->device: " + device.toString());
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, final int reason) {
        BleLogger.logDebug(tag, "onDeviceFailedToConnect->device: "
                + device.toString() + ", reason: " + describeReason(reason));
        for (BleCallback listener : listeners) {
            listener.onDeviceFailedToConnect(device, reason);
        }
    }

    /**
     * Scans with low latency for devices advertising the configured service UUID. A positive
     * scanPeriod becomes the report delay, so results arrive in batches through
     * onBatchScanResults. The timeout uses scanTimeout, not scanPeriod.
     */
    public void startScan(long scanPeriod) {
        BleLogger.logInfo(tag, "startScan");
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        scanSettingsBuilder.setLegacy(false);
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        scanSettingsBuilder.setReportDelay(scanPeriod);
        scanSettingsBuilder.setUseHardwareBatchingIfSupported(true);
        ScanSettings settings = scanSettingsBuilder.build();

        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(new ParcelUuid(getServiceUuid()));
        filters.add(filterBuilder.build());
        scanner.startScan(filters, settings, scanCallback);
        mainHandler.postDelayed(scanTimeoutRunnable, getScanTimeout());
    }

    /**
     * @param command 发送命令 接收器为空
     */
    public void send(Command command) {
        sendWithCallback(command, null);
    }

    /**
     * 发送命令，并带有命令接收器。
     */
    public void sendWithCallback(Command command, TimedRequest request) {
        byte[] encodeCmd = encodePacket(command);
        sendBytes(encodeCmd, request);
    }

    /**
     * With no write characteristic, the request hears status -1 at once and is never registered.
     * Otherwise the write is split and the request is registered under its sequence number when
     * the write starts. Failures then reach it as the library status, or as -4 if the library
     * finds the request invalid.
     */
    private void sendBytes(final byte[] encodeCmd, final TimedRequest request) {
        if (writeCharacteristic == null) {
            BleLogger.logError(tag, "send data failed, device may be disconnected");
            if (request != null) {
                request.onStatus(deviceType, -1);
            }
            return;
        }
        int seq = ByteUtils.readSeq(encodeCmd);
        WriteRequest writeRequest = writeCharacteristic(writeCharacteristic, encodeCmd);
        // Splits frames longer than the current MTU allows into consecutive writes of MTU minus 3
        // bytes, so one frame can span several ATT packets.
        writeRequest.split();
        // Registering in before ties the request to the moment the write actually starts; fail and
        // invalid find it through the registry by the same seq, and they do nothing when none was
        // registered.
        writeRequest.before(device -> registerCallback(seq, request));
        writeRequest.done(device -> BleLogger.logInfo(tag, "send data success, device: " + device.toString()));
        writeRequest.fail((device, status) -> {
            BleLogger.logError(tag, "send data failed, device: " + device.toString() + ", status: " + status);
            TimedRequest timedRequest = CallbackRegistry.getInstance().getRequest(seq);
            if (timedRequest != null) {
                timedRequest.onStatus(deviceType, status);
            }
        });
        writeRequest.invalid(() -> {
            BleLogger.logWarn(tag, "invalid request");
            TimedRequest timedRequest = CallbackRegistry.getInstance().getRequest(seq);
            if (timedRequest != null) {
                timedRequest.onStatus(deviceType, -4);
            }
        });
        writeRequest.enqueue();
    }

    /**
     * Null requests are ignored, so a plain send leaves the registry untouched.
     */
    protected void registerCallback(int seq, TimedRequest timedRequest) {
        if (timedRequest != null) {
            CallbackRegistry.getInstance().register(seq, timedRequest);
        }
    }

    @Override
    public void log(int priority, @NonNull String message) {
        if (BleLogger.isDebugEnabled()) {
            Log.println(priority, tag, message);
        }
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        BleLogger.logDebug(tag, "onDeviceReady->device: " + device.toString());
        // The registry is started here and cleared in onDeviceDisconnected, before listeners hear
        // of either event.
        CallbackRegistry.getInstance().start();
        for (BleCallback listener : listeners) {
            listener.onDeviceReady(device);
        }
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, final int reason) {
        BleLogger.logDebug(tag, "onDeviceDisconnected->device: "
                + device.toString() + ", reason: " + describeReason(reason));
        CallbackRegistry.getInstance().clear();
        for (BleCallback listener : listeners) {
            listener.onDeviceDisconnected(device, reason);
        }
    }

    /**
     * Builds [2-byte data length][payload][2-byte value 8][8-byte big-endian epoch milliseconds].
     * For example, dataLen 5 gives 5 + 4 + 8 = 17 bytes, with the payload at offsets 2-6 and the
     * timestamp at 9-16.
     */
    private byte[] appendTimestamp(byte[] payload, int dataLen) {
        long timestamp = System.currentTimeMillis();
        // Only a repeat of the previous value is bumped by 1 ms, so back-to-back frames built in
        // the same millisecond differ.
        if (timestamp == lastTimestamp) {
            timestamp++;
        }
        lastTimestamp = timestamp;

        byte[] timestampArray = ByteBuffer.allocate(8).putLong(timestamp).array();
        byte[] newPayload = new byte[dataLen + 4 + timestampArray.length];
        ByteUtils.writeLongBigEndian(newPayload, dataLen, 0, 2);
        System.arraycopy(payload, 0, newPayload, 2, dataLen);
        ByteUtils.writeLongBigEndian(newPayload, timestampArray.length, 2 + dataLen, 2);
        System.arraycopy(timestampArray, 0, newPayload, 4 + dataLen, timestampArray.length);
        return newPayload;
    }

    /**
     * Turns the connection-observer reason code into a label used only in log lines; codes not
     * listed, such as 5, print as UNKNOWN.
     */
    private String describeReason(final int reason) {
        String reasonStr;
        switch (reason) {
            case 0:
                reasonStr = "SUCCESS";
                break;
            case 1:
                reasonStr = "TERMINATE LOCAL HOST";
                break;
            case 2:
                reasonStr = "TERMINATE PEER USER";
                break;
            case 3:
                reasonStr = "LINK LOSS";
                break;
            case 4:
                reasonStr = "NOT SUPPORTED";
                break;
            case 10:
                reasonStr = "TIMEOUT";
                break;
            default:
                reasonStr = "UNKNOWN";
        }
        return reasonStr;
    }

    private class GattCallback extends BleManagerGattCallback {

        /**
         * Succeeds only when the main service offers the write characteristic with WRITE or
         * WRITE_NO_RESPONSE and the notify characteristic with NOTIFY. The upgrade characteristic
         * is looked up and logged but does not affect the result.
         */
        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {

            BluetoothGattService device0x180fService = gatt.getService(getServiceUuid());
            if (device0x180fService != null) {
                writeCharacteristic = device0x180fService.getCharacteristic(getWriteUuid());
                notifyCharacteristic = device0x180fService.getCharacteristic(getNotifyUuid());
            }

            boolean isSupportWrite = false;
            if (writeCharacteristic != null) {
                int properties = writeCharacteristic.getProperties();
                isSupportWrite = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                        || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
            }
            BleLogger.logDebug(tag, "isSupportWrite:  " + isSupportWrite);

            boolean isSupportNotify = false;
            if (notifyCharacteristic != null) {
                int properties = notifyCharacteristic.getProperties();
                isSupportNotify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
            }
            BleLogger.logDebug(tag, "isSupportNotify: " + isSupportNotify);

            //升级服务中的升级特征
            BluetoothGattService upgradeService = gatt.getService(getUpgradeServiceUuid());
            if (upgradeService != null) {
                upgradeCharacteristic = upgradeService.getCharacteristic(getUpgradeCharUuid());
            }
            boolean isSupportUpgradeWrite = false;
            if (upgradeCharacteristic != null) {
                int properties = upgradeCharacteristic.getProperties();
                isSupportUpgradeWrite = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
            }
            BleLogger.logDebug(tag, "isSupportUpgradeWrite: " + isSupportUpgradeWrite);

            // Return true if all required services have been discovered.
            return writeCharacteristic != null && notifyCharacteristic != null && isSupportWrite && isSupportNotify;
        }

        @Override
        protected void initialize() {
            // Sets the MTU the library assumes back to 23 until requestMtu below completes and
            // reports the negotiated value.
            BleClient.this.overrideMtu(23);
            //配置接收接收回调
            ValueChangedCallback notifyRequest = BleClient.this.setNotificationCallback(notifyCharacteristic);
            // InitCommandHandler merges notification chunks into whole frames, so
            // DataReceiveCallback gets each merged frame rather than each chunk.
            notifyRequest.merge(new InitCommandHandler());
            notifyRequest.with(new DataReceiveCallback());

            // An atomic queue runs the MTU request and the notification enabling back to back,
            // with no other request slipped between them.
            RequestQueue queue = BleClient.this.beginAtomicRequestQueue();

            //请求MTU
            MtuRequest request = BleClient.this.requestMtu(getMtu());
            request.with((MtuCallback) (device, mtu) -> BleLogger.logDebug(tag, "requestMtu onMtuChanged-->device: " + device.toString() + ", mtu: " + mtu));
            request.fail((device, status) -> BleLogger.logError(tag, "requestMtu onRequestFailed-->device: " + device.toString() + ", status: " + status));
            queue.add(request);

            //使能通知接收
            WriteRequest request2 = BleClient.this.enableNotifications(notifyCharacteristic);
            request2.fail((device, status) -> BleLogger.logError(tag, "enableNotifications onRequestFailed-->device: " + device.toString() + ", status: " + status));
            request2.done(device -> BleLogger.logInfo(tag, "enableNotifications onRequestCompleted-->device: " + device.toString()));
            queue.add(request2);

            queue.enqueue();

            // This send is enqueued after the atomic queue, so its write follows MTU and
            // notification setup.
            Command command = getCurrentPacket();
            if (command != null) {
                send(command);
            }
        }

        @Override
        protected void onDeviceDisconnected() {
        }

        @Override
        protected void onServicesInvalidated() {
            // Clearing these makes sendBytes report -1 until the next connection rediscovers
            // services, and the keys are dropped so a new link starts without the old session.
            writeCharacteristic = null;
            notifyCharacteristic = null;
            upgradeCharacteristic = null;
            sessionKey = null;
            sessionIv = null;
            secondaryKey = null;
        }

        @Override
        protected void onManagerReady() {
            BleLogger.logInfo(tag, "onManagerReady");
        }

    }

    private class DataReceiveCallback implements DataReceivedCallback {
        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            if (BleLogger.isDebugEnabled()) {
                BleLogger.logDebug(tag, "onDataReceived-->device: " + device.toString() + ", data: " + data.toString());
            }
            byte[] receiveData = data.getValue();
            if (receiveData == null) {
                BleLogger.logWarn(tag, "onDataReceived-->data size is 0");
                return;
            }
            int seq;
            int version;
            // Sequence number and version are read before any CRC check, only to route the reply;
            // frames too short for them are dropped without telling any request. The device's seq
            // then overwrites SequenceGenerator, so local numbering continues from it.
            try {
                seq = ByteUtils.readSeq(receiveData);
                version = ByteUtils.readVersion(receiveData);
            } catch (IndexOutOfBoundsException e) {
                BleLogger.logWarn(tag, "onDataReceived-->invalid data length: " + receiveData.length);
                return;
            }

            //对齐设备序列号
            SequenceGenerator.getInstance().setValue(seq);

            // The request is fetched before parsing, so a parse failure can still be reported to
            // it as status -4.
            TimedRequest request = CallbackRegistry.getInstance().getRequest(seq);

            Command command = parsePacket(receiveData);
            if (command == null) {
                if (request != null) {
                    request.onStatus(deviceType, -4);
                }
                return;
            }
            if (request != null) {
                request.onCommand(deviceType, command);
            }

            // Listeners see every decoded command, whether or not a request was waiting for its
            // seq.
            for (BleCallback listener : listeners) {
                listener.onResponse(deviceType, device, command);
            }
        }
    }
}
