// Stand-in BLE device, not a real one: the radio side shared by the stand-in BeeBird, A108 and A308/A306 (test source).
package stubdevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in BLE device (not a real one): the radio side shared by the BeeBird, A108 and A308/A306
 * stand-ins. It sits behind Android's Bluetooth API as Robolectric shadows it: it advertises a scan
 * record (16-bit service UUID list + service data [uuid][deviceType][bindState][deviceState] + name),
 * takes each connectGatt made to its address, offers its GATT services (write characteristic, notify
 * characteristic with its 0x2902 CCCD), reassembles the frames written to it
 * ([FE][01][total len BE16][cmd BE16][seq BE16][payload][CRC-16/CCITT-FALSE BE16]) and answers by
 * notifications split to the negotiated MTU, only while the app has them enabled. Link events reach
 * the app on the main looper, as they would from the Bluetooth stack.
 */
public abstract class StandInDevice {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Real milliseconds from the app's disconnect to the link-down it hears: a few connection intervals. */
    private static final long LINK_TERMINATION_MS = 100;

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final String mac;
    protected String name;
    protected final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private boolean notifyOn;
    private int mtu = 23;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    /** Command ids of the frames received, in order: what the app asked of this device. */
    public final List<Integer> received = new ArrayList<>();

    protected StandInDevice(BluetoothAdapter adapter, String mac, String name) {
        this.mac = mac;
        this.name = name;
        this.device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    protected abstract UUID serviceUuid();

    protected abstract UUID writeUuid();

    protected abstract UUID notifyUuid();

    protected abstract int deviceType();

    /** 2 = can be bound. */
    protected int bindState() {
        return 2;
    }

    /** 3 keeps the device out of the app's scan list. */
    protected int deviceState() {
        return 0;
    }

    /** A whole frame the app wrote to the command characteristic. */
    protected abstract void onFrame(int cmd, int seq, byte[] payload);

    /** Bytes the app wrote to a characteristic other than the command one. */
    protected void onOtherWrite(UUID characteristic, byte[] value) {
    }

    protected void onLinkDown() {
    }

    /** Services beside the command service. */
    protected List<BluetoothGattService> extraServices() {
        return new ArrayList<>();
    }

    // ---- advertising ----

    /** Raw advertisement: flags, complete 16-bit UUID list, service data, complete local name. */
    public byte[] scanRecordBytes() {
        int u = (int) (serviceUuid().getMostSignificantBits() >>> 32) & 0xFFFF;
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(new byte[]{3, 0x03, (byte) u, (byte) (u >> 8)}, 0, 4);
        out.write(new byte[]{6, 0x16, (byte) u, (byte) (u >> 8), (byte) deviceType(), (byte) bindState(),
                (byte) deviceState()}, 0, 7);
        out.write(1 + nameBytes.length);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    public ScanResult scanResult() {
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, scanRecordBytes()));
        return new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos());
    }

    // ---- GATT ----

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt sg = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(serviceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        sg.addDiscoverableService(service);
        for (BluetoothGattService extra : extraServices()) {
            sg.addDiscoverableService(extra);
        }
        sg.allowCharacteristicNotification(notify);
        app = sg.getGattCallback();
        sg.setGattCallback(new Radio());
        gatt = newGatt;
        notifyChar = notify;
        notifyOn = false;
        mtu = 23;
        incoming.reset();
        // The link comes up a moment later, as a real one would.
        main.postDelayed(() -> {
            if (gatt == newGatt) {
                newGatt.connect();
            }
        }, 30);
    }

    /** Drops the link from the device side (e.g. it rebooted): status 19, terminated by the peer. */
    public void dropLink() {
        BluetoothGatt g = gatt;
        if (g != null) {
            shadowOf(g).getGattCallback().onConnectionStateChange(g, 19, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** Sends one frame to the app as notifications. */
    protected void notifyFrame(int cmd, int seq, byte[] payload) {
        byte[] frame = frame(cmd, seq, payload);
        BluetoothGatt g = gatt;
        BluetoothGattCallback cb = app;
        if (g == null || cb == null || !notifyOn) {
            return;
        }
        int chunk = Math.max(20, mtu - 3);
        for (int at = 0; at < frame.length; at += chunk) {
            byte[] part = Arrays.copyOfRange(frame, at, Math.min(frame.length, at + chunk));
            main.post(() -> {
                if (gatt == g) {
                    notifyChar.setValue(part);
                    cb.onCharacteristicChanged(g, notifyChar, part);
                }
            });
        }
    }

    public static byte[] frame(int cmd, int seq, byte[] payload) {
        int total = payload.length + 10;
        byte[] f = new byte[total];
        f[0] = (byte) 0xFE;
        f[1] = 0x01;
        put16(f, 2, total);
        put16(f, 4, cmd);
        put16(f, 6, seq);
        System.arraycopy(payload, 0, f, 8, payload.length);
        put16(f, total - 2, crc16(f, total - 2));
        return f;
    }

    private static void put16(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 8);
        b[at + 1] = (byte) v;
    }

    private static int get16(byte[] b, int at) {
        return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
    }

    /** CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF) over the first n bytes. */
    public static int crc16(byte[] data, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    /** Appends written bytes; each complete frame with a good CRC goes to onFrame. */
    private void onCommandBytes(byte[] value) {
        if (incoming.size() == 0 && (value.length == 0 || value[0] != (byte) 0xFE)) {
            return;
        }
        incoming.write(value, 0, value.length);
        byte[] buf = incoming.toByteArray();
        while (buf.length >= 4) {
            int total = get16(buf, 2);
            if (total < 10) {
                incoming.reset();
                return;
            }
            if (buf.length < total) {
                return;
            }
            byte[] f = Arrays.copyOfRange(buf, 0, total);
            buf = Arrays.copyOfRange(buf, total, buf.length);
            incoming.reset();
            if (buf.length > 0 && buf[0] == (byte) 0xFE) {
                incoming.write(buf, 0, buf.length);
            } else {
                buf = new byte[0];
            }
            if (crc16(f, total - 2) == get16(f, total - 2)) {
                int cmd = get16(f, 4);
                received.add(cmd);
                onFrame(cmd, get16(f, 6), Arrays.copyOfRange(f, 8, total - 2));
            }
        }
    }

    /**
     * The device's end of the link: every event the shadow raises passes here on its way to the
     * app's callback (posted to the main looper); written bytes are handed to the device after the
     * write is confirmed.
     */
    private class Radio extends BluetoothGattCallback {
        private void toApp(Runnable r) {
            main.post(r);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == g) {
                gatt = null;
                notifyOn = false;
                incoming.reset();
                onLinkDown();
            }
            BluetoothGattCallback cb = app;
            toApp(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The app closed the link: the radio acknowledges the termination a few connection
                    // intervals later (real time, in which the app's background work goes on), and only
                    // then does the app hear that the link is down.
                    try {
                        Thread.sleep(LINK_TERMINATION_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                cb.onConnectionStateChange(g, status, newState);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            mtu = newMtu;
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onMtuChanged(g, newMtu, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] v = descriptor.getValue();
            if (CCCD.equals(descriptor.getUuid()) && v != null && v.length > 0) {
                notifyOn = (v[0] & 0x03) != 0;
            }
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onDescriptorRead(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            UUID uuid = characteristic.getUuid();
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onCharacteristicWrite(g, characteristic, status));
            main.post(() -> {
                if (gatt != g) {
                    return;
                }
                if (uuid.equals(writeUuid())) {
                    onCommandBytes(value);
                } else {
                    onOtherWrite(uuid, value);
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onCharacteristicRead(g, characteristic, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onCharacteristicRead(g, characteristic, value, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onReliableWriteCompleted(g, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onPhyUpdate(g, txPhy, rxPhy, status));
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            BluetoothGattCallback cb = app;
            toApp(() -> cb.onPhyRead(g, txPhy, rxPhy, status));
        }
    }
}
