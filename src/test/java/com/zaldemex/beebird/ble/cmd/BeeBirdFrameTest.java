package com.zaldemex.beebird.ble.cmd;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.ble.cmd.model.BleConnInfo;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;
import com.zaldemex.blelib.protocol.Crc16;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The BeeBird frame [0xFE][0x01][length BE16][cmd BE16][seq BE16][payload][CRC16], fed to
 * BleDataAnalyzer in two notification chunks: a good frame reaches the bus, a bad CRC does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeeBirdFrameTest {
    private final List<BleConnInfo> received = new ArrayList<>();
    private BleDevice device;

    @Subscribe
    public void onConn(BleConnInfo info) {
        received.add(info);
    }

    @Before
    public void setUp() {
        device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static byte[] frame(int cmd, int seq, byte[] payload) {
        byte[] f = new byte[payload.length + 10];
        f[0] = (byte) 0xFE;
        f[1] = 0x01;
        BytesUtil.writeLongBigEndian(f, f.length, 2, 2);
        BytesUtil.writeLongBigEndian(f, cmd, 4, 2);
        BytesUtil.writeLongBigEndian(f, seq, 6, 2);
        System.arraycopy(payload, 0, f, 8, payload.length);
        BytesUtil.writeLongBigEndian(f, Crc16.calculate(Arrays.copyOf(f, f.length - 2)), f.length - 2, 2);
        return f;
    }

    private void feed(byte[] f) {
        BleDataAnalyzer.getInstance().analyze(device, Arrays.copyOfRange(f, 0, 20));
        BleDataAnalyzer.getInstance().analyze(device, Arrays.copyOfRange(f, 20, f.length));
    }

    private static byte[] allowPayload() {
        return BeebirdProtos.BLE_CONN.newBuilder().setVersion(1)
                .setConnCode(BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_ALLOW)
                .setDeviceName(com.google.protobuf.ByteString.copyFromUtf8("BeeBird walkie")).setColor(3)
                .build().toByteArray();
    }

    @Test
    public void goodFrameIsDispatched() {
        feed(frame(1001, 7, allowPayload()));
        assertEquals(1, received.size());
        assertEquals(BeebirdProtos.BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_ALLOW, received.get(0).getConn().getConnCode());
        assertEquals(3, received.get(0).getConn().getColor());
    }

    @Test
    public void corruptedCrcIsDropped() {
        byte[] f = frame(1001, 8, allowPayload());
        f[f.length - 1] ^= 0x01;
        feed(f);
        byte[] g = frame(1001, 9, allowPayload());
        g[10] ^= 0x20;
        feed(g);
        assertTrue(received.isEmpty());
    }

    /** A link whose notify subscription keeps failing (here: no open connection) is retried a few times, then left. */
    @Test
    public void failingNotifyIsRetriedOnlyAFewTimes() {
        BleConnectCallback callback = BleConnectCallback.getInstance();
        callback.onConnectSuccess(device, null, 0);
        callback.onDisConnected(true, device, null, 0);
        assertEquals(6, callback.retryCount);
    }
}
