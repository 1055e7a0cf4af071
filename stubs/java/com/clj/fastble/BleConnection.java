/*
 * Stand-in for the unserved FastBle library (com.clj.fastble): one device's GATT link. Connects
 * (with time-out and retries), discovers services, then runs notify-enable and write operations one
 * at a time, each with the operate time-out. All state changes and callbacks run on the main thread.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint("MissingPermission")
class BleConnection {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BleManager manager;
    private final BleDevice device;
    private final BleGattCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private final ArrayDeque<Op> queue = new ArrayDeque<>();

    private BluetoothGatt gatt;
    private int retriesLeft;
    private boolean connected;
    private boolean closed;
    private Op current;
    private final Runnable connectTimeout = () -> connectFailed(BleException.timeout());

    BleConnection(BleManager manager, BleDevice device, BleGattCallback callback) {
        this.manager = manager;
        this.device = device;
        this.callback = callback;
        this.retriesLeft = manager.getReConnectCount();
    }

    BleDevice getDevice() {
        return device;
    }

    boolean isConnected() {
        return connected;
    }

    BluetoothGatt connect(Context context) {
        if (callback != null) {
            callback.onStartConnect();
        }
        return openGatt(context);
    }

    private BluetoothGatt openGatt(Context context) {
        try {
            BluetoothDevice bd = device.getDevice();
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? bd.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
                    : bd.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) {
            main.post(() -> connectFailed(BleException.other("GATT connect exception occurred!")));
        } else {
            main.postDelayed(connectTimeout, manager.getConnectOverTime());
        }
        return gatt;
    }

    /** Active disconnect: the link is closed at once and reported as actively disconnected. */
    void disconnect() {
        if (closed) {
            return;
        }
        BluetoothGatt g = gatt;
        if (g != null) {
            try {
                g.disconnect();
            } catch (SecurityException ignored) {
            }
        }
        if (connected) {
            lost(true, BluetoothGatt.GATT_SUCCESS);
        } else {
            close();
            manager.removeConnection(this);
        }
    }

    private void connectFailed(BleException e) {
        if (closed || connected) {
            return;
        }
        main.removeCallbacks(connectTimeout);
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException ignored) {
            }
            gatt.close();
            gatt = null;
        }
        if (retriesLeft > 0) {
            retriesLeft--;
            main.postDelayed(() -> {
                if (!closed) {
                    openGatt(manager.getContext());
                }
            }, manager.getReConnectInterval());
            return;
        }
        closed = true;
        manager.removeConnection(this);
        if (callback != null) {
            callback.onConnectFail(device, e);
        }
    }

    private void lost(boolean active, int status) {
        BluetoothGatt g = gatt;
        connected = false;
        close();
        manager.removeConnection(this);
        if (callback != null) {
            callback.onDisConnected(active, device, g, status);
        }
    }

    private void close() {
        closed = true;
        main.removeCallbacks(connectTimeout);
        List<Op> pending = new ArrayList<>();
        if (current != null) {
            main.removeCallbacks(current.timeout);
            pending.add(current);
            current = null;
        }
        pending.addAll(queue);
        queue.clear();
        Set<Object> failed = new HashSet<>();
        for (Op op : pending) {
            if (failed.add(op.owner())) {
                op.fail(BleException.other("device disconnected"));
            }
        }
        notifyCallbacks.clear();
        if (gatt != null) {
            gatt.close();
        }
    }

    // ---- operations ----

    void enableNotify(String serviceUuid, String characteristicUuid, BleNotifyCallback cb) {
        enqueue(new Op() {
            BluetoothGattDescriptor descriptor;

            @Override
            boolean start() {
                BluetoothGattCharacteristic c = characteristic(serviceUuid, characteristicUuid);
                if (c == null || (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                    return failNow(BleException.other("this characteristic not support notify!"));
                }
                if (!gatt.setCharacteristicNotification(c, true)) {
                    return failNow(BleException.other("gatt setCharacteristicNotification fail"));
                }
                descriptor = c.getDescriptor(CCCD);
                if (descriptor == null) {
                    return failNow(BleException.other("descriptor equals null"));
                }
                notifyCallbacks.put(c.getUuid(), cb);
                byte[] value = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                descriptor.setValue(value);
                if (!gatt.writeDescriptor(descriptor)) {
                    notifyCallbacks.remove(c.getUuid());
                    return failNow(BleException.other("gatt writeDescriptor fail"));
                }
                return true;
            }

            @Override
            void onDescriptorWrite(BluetoothGattDescriptor d, int status) {
                if (d != descriptor && !d.getUuid().equals(CCCD)) {
                    return;
                }
                finish();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (cb != null) cb.onNotifySuccess();
                } else {
                    notifyCallbacks.remove(d.getCharacteristic().getUuid());
                    if (cb != null) cb.onNotifyFailure(BleException.gatt(status));
                }
            }

            @Override
            void fail(BleException e) {
                if (descriptor != null) {
                    notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                }
                if (cb != null) cb.onNotifyFailure(e);
            }
        });
    }

    void write(String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback cb) {
        int size = Math.max(1, manager.getSplitWriteNum());
        int total = (data.length + size - 1) / size;
        for (int i = 0; i < total; i++) {
            final int index = i;
            final byte[] chunk = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
            enqueue(new Op() {
                BluetoothGattCharacteristic characteristic;

                @Override
                boolean start() {
                    characteristic = characteristic(serviceUuid, characteristicUuid);
                    if (characteristic == null || (characteristic.getProperties()
                            & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                        return failNow(BleException.other("this characteristic not support write!"));
                    }
                    characteristic.setValue(chunk);
                    if (!gatt.writeCharacteristic(characteristic)) {
                        return failNow(BleException.other("gatt writeCharacteristic fail"));
                    }
                    return true;
                }

                @Override
                void onCharacteristicWrite(BluetoothGattCharacteristic c, int status) {
                    if (!c.getUuid().equals(characteristic.getUuid())) {
                        return;
                    }
                    finish();
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (cb != null) cb.onWriteSuccess(index + 1, total, chunk);
                    } else {
                        dropRestOfWrite(cb);
                        if (cb != null) cb.onWriteFailure(BleException.gatt(status));
                    }
                }

                @Override
                void fail(BleException e) {
                    dropRestOfWrite(cb);
                    if (cb != null) cb.onWriteFailure(e);
                }

                @Override
                Object owner() {
                    return cb;
                }
            });
        }
    }

    /** After one chunk fails, the remaining chunks of the same write are not sent. */
    private void dropRestOfWrite(BleWriteCallback cb) {
        queue.removeIf(op -> op.owner() == cb && cb != null);
    }

    private BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
        if (gatt == null || serviceUuid == null || characteristicUuid == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        return service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
    }

    private void enqueue(Op op) {
        if (!connected || closed) {
            op.fail(BleException.other("This device not connect!"));
            return;
        }
        queue.add(op);
        next();
    }

    private void next() {
        while (current == null && !queue.isEmpty() && connected) {
            Op op = queue.poll();
            current = op;
            boolean started;
            try {
                started = op.start();
            } catch (SecurityException | IllegalArgumentException e) {
                started = op.failNow(BleException.other(String.valueOf(e.getMessage())));
            }
            if (started) {
                main.postDelayed(op.timeout, manager.getOperateTimeout());
            }
        }
    }

    private abstract class Op {
        final Runnable timeout = () -> {
            if (current == this) {
                current = null;
                fail(BleException.timeout());
                next();
            }
        };

        abstract boolean start();

        abstract void fail(BleException e);

        void onDescriptorWrite(BluetoothGattDescriptor d, int status) {
        }

        void onCharacteristicWrite(BluetoothGattCharacteristic c, int status) {
        }

        Object owner() {
            return this;
        }

        /** Fails this operation before it started; the queue moves on. */
        boolean failNow(BleException e) {
            current = null;
            fail(e);
            return false;
        }

        /** Ends this operation; the next one starts after the caller's callback has run. */
        void finish() {
            main.removeCallbacks(timeout);
            current = null;
            main.post(BleConnection.this::next);
        }
    }

    // ---- GATT events, moved to the main thread ----

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (closed || g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        connectFailed(BleException.other("GATT discover services exception occurred!"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        lost(false, status);
                    } else {
                        connectFailed(BleException.gatt(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (closed || g != gatt || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    main.removeCallbacks(connectTimeout);
                    connected = true;
                    manager.addConnection(BleConnection.this);
                    if (callback != null) {
                        callback.onConnectSuccess(device, g, status);
                    }
                } else {
                    connectFailed(BleException.gatt(status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (current != null) current.onDescriptorWrite(descriptor, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> {
                if (current != null) current.onCharacteristicWrite(characteristic, status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic.getUuid(), characteristic.getValue());
        }

        private void changed(UUID uuid, byte[] value) {
            final byte[] copy = value != null ? value.clone() : new byte[0];
            main.post(() -> {
                BleNotifyCallback cb = notifyCallbacks.get(uuid);
                if (cb != null && !closed) {
                    cb.onCharacteristicChanged(copy);
                }
            });
        }
    };
}
