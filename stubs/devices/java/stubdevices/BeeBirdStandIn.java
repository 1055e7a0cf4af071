// Stand-in BeeBird terminal (type 7), not a real device (test source).
package stubdevices;

import android.bluetooth.BluetoothAdapter;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_BIND_ERROR;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_BIND_FINISH;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFIPARAM;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFI_INFO;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BEEBIRD_WIFI_SCANITEM;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos.BLE_CONN;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in BeeBird PoC terminal (device type 7), not a real one. Service FEBD (write AEC7, notify
 * AEC8), BeebirdProtos frames, no encryption. Its state: device id, name, colour, battery, network
 * status (online once it has joined a Wi-Fi), the user it is bound to, the Wi-Fi networks it can
 * see (name, signal, password) and the one it joined. It answers 1001 BLE_CONN (ALLOW with its id,
 * name and colour; REFUSE when bound to another user; RESET to the first one after a factory
 * reset), 1002 WIFIPARAM (SCAN_START: OK, then one
 * 1003 WIFI_SCANITEM per network, the next after the app's acknowledgement; SCAN_STOP; UPDATE:
 * joins the network if the name is in range and the password fits), and takes 1004 BIND_FINISH /
 * 1005 BIND_ERROR. The advertisement's bind state is 2 (bindable) until it is bound.
 */
public class BeeBirdStandIn extends StandInDevice {
    /** One network this device can see. */
    public static class Wifi {
        public final String ssid;
        public final int rssi;
        public final String password;

        public Wifi(String ssid, int rssi, String password) {
            this.ssid = ssid;
            this.rssi = rssi;
            this.password = password;
        }
    }

    public String deviceId;
    public int color = 2;
    public int power = 7;
    public int netStatus;
    public int reset;
    public String boundUserId;
    /** The bind key was pressed: it advertises bindable (2) even while bound; other users are still refused. */
    public boolean bindKeyPressed;
    /** Reset since the last connect request: the next one is answered RESET. */
    private boolean wasReset;
    /** The user id of the last connect request. */
    public String connectedUserId;
    public final List<Wifi> wifiInRange = new ArrayList<>();
    public Wifi joined;
    private int scanNext = -1;

    public BeeBirdStandIn(BluetoothAdapter adapter, String mac, String name, String deviceId) {
        super(adapter, mac, name);
        this.deviceId = deviceId;
        wifiInRange.add(new Wifi("StandIn-Office", -48, "office-pass"));
        wifiInRange.add(new Wifi("StandIn-Guest", -67, ""));
        wifiInRange.add(new Wifi("StandIn-Lab", -80, "lab-pass-2"));
    }

    /** A factory reset: it forgets its binding and answers RESET to the next connect request. */
    public void factoryReset() {
        boundUserId = null;
        wasReset = true;
    }

    @Override
    protected UUID serviceUuid() {
        return UUID.fromString("0000febd-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID writeUuid() {
        return UUID.fromString("0000AEC7-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID notifyUuid() {
        return UUID.fromString("0000AEC8-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected int deviceType() {
        return 7;
    }

    @Override
    protected int bindState() {
        return boundUserId == null || bindKeyPressed ? 2 : 1;
    }

    @Override
    protected void onLinkDown() {
        scanNext = -1;
    }

    private void reply(int cmd, int seq, Message m) {
        notifyFrame(cmd, seq, m.toByteArray());
    }

    @Override
    protected void onFrame(int cmd, int seq, byte[] p) {
        try {
            switch (cmd) {
                case 1001: {
                    BLE_CONN r = BLE_CONN.parseFrom(p);
                    connectedUserId = r.getUserId().toStringUtf8();
                    boolean other = boundUserId != null && !boundUserId.equals(connectedUserId);
                    BLE_CONN.BEEBIRD_CONNCODE code = wasReset ? BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_RESET
                            : other ? BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_REFUSE : BLE_CONN.BEEBIRD_CONNCODE.BEEBIRD_ALLOW;
                    wasReset = false;
                    reply(1001, seq, BLE_CONN.newBuilder().setVersion(1).setConnCode(code)
                            .setDeviceId(ByteString.copyFromUtf8(deviceId)).setDeviceType(7)
                            .setDeviceName(ByteString.copyFromUtf8(name)).setColor(color).setPowerLeve(power)
                            .setNetStatus(netStatus).setReset(reset).build());
                    break;
                }
                case 1002: {
                    BEEBIRD_WIFIPARAM r = BEEBIRD_WIFIPARAM.parseFrom(p);
                    BEEBIRD_WIFIPARAM.Builder b = BEEBIRD_WIFIPARAM.newBuilder().setVersion(1).setOption(r.getOption())
                            .setResult(BEEBIRD_WIFIPARAM.WIFI_DEV_CODE.WIFI_PARAM_OK);
                    switch (r.getOption()) {
                        case WIFI_PARAM_SCAN_START:
                            reply(1002, seq, b.build());
                            scanNext = 0;
                            sendNextScanItem();
                            break;
                        case WIFI_PARAM_SCAN_STOP:
                            scanNext = -1;
                            reply(1002, seq, b.build());
                            break;
                        case WIFI_PARAM_UPDATE: {
                            Wifi w = find(r.getWifiInfo().getWifiName().toStringUtf8());
                            String pwd = r.getWifiInfo().getWifiPwd().toStringUtf8();
                            if (w != null && w.password.equals(pwd)) {
                                joined = w;
                                netStatus = 1;
                            } else {
                                b.setResult(BEEBIRD_WIFIPARAM.WIFI_DEV_CODE.WIFI_PARAM_ERR);
                            }
                            reply(1002, seq, b.build());
                            break;
                        }
                        case WIFI_PARAM_DEL: {
                            if (joined != null && joined.ssid.equals(r.getWifiInfo().getWifiName().toStringUtf8())) {
                                joined = null;
                                netStatus = 0;
                            }
                            reply(1002, seq, b.build());
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 1003:
                    // The app acknowledges an item: the next one follows.
                    BEEBIRD_WIFI_SCANITEM.parseFrom(p);
                    sendNextScanItem();
                    break;
                case 1004:
                    boundUserId = BEEBIRD_BIND_FINISH.parseFrom(p).getUserId().toStringUtf8();
                    break;
                case 1005:
                    BEEBIRD_BIND_ERROR.parseFrom(p);
                    boundUserId = null;
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // Not understood: no answer.
        }
    }

    private Wifi find(String ssid) {
        for (Wifi w : wifiInRange) {
            if (w.ssid.equals(ssid)) {
                return w;
            }
        }
        return null;
    }

    private void sendNextScanItem() {
        if (scanNext < 0 || scanNext >= wifiInRange.size()) {
            scanNext = -1;
            return;
        }
        Wifi w = wifiInRange.get(scanNext++);
        reply(1003, 0, BEEBIRD_WIFI_SCANITEM.newBuilder().setVersion(1)
                .setResult(BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE.WIFI_PARAM_OK)
                .setWifiInfo(BEEBIRD_WIFI_INFO.newBuilder().setWifiName(ByteString.copyFromUtf8(w.ssid))
                        .setRssi(w.rssi).setHasPw(w.password.isEmpty() ? 0 : 1)).build());
    }
}
