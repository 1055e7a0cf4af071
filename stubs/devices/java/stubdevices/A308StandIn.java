// Stand-in A308 / A306 walkie-talkie (types 10 / 12), not a real device (test source).
package stubdevices;

import android.bluetooth.BluetoothAdapter;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.BtEarConnectState;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.BtEarInfo;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.BtEarScanControl;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.ChannelInfo;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.ChannelInfoOperate;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.ChannelStateOperate;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.DeviceParam;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.UpGradeFileRequest;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos.UpGradeFileResponse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in A308 / A306 walkie-talkie (device type 10 or 12), not a real one. Plain (unencrypted)
 * A308Protos frames on service FEBE (write BEC7, notify BEC8). It keeps its own state: device id,
 * name, hardware/software version, battery, the parameter set, preset and custom channels, the
 * current channel, the Bluetooth earphones in range and the one paired, the batch (FSK) switch and
 * an OTA image being received, and answers each command from that state: 20001 connect,
 * 20003/20004 parameters, 20006/20007 current channel, 20009/20010 channel table (one row per
 * round trip, then CH_EMPTY), 20012/20013 OTA by offsets, 20015/20016 earphone state, 20018
 * earphone scan, 20024/20026 batch broadcast on/off (a broadcast heard from another radio is
 * pushed as 20028 by hearBatchBroadcast).
 */
public class A308StandIn extends StandInDevice {
    private static final Charset GB2312 = Charset.forName("GB2312");

    private final int type;
    public int deviceId;
    public int verHw = 2;
    public int verSoft = 105;
    public int charge = 80;
    public A308Protos.CONNECT_CODE connectCode = A308Protos.CONNECT_CODE.ALLOW;
    /** The DeviceParam fields the app sets one by one (names, versions and charge come from the fields above). */
    public DeviceParam.Builder params;
    public final List<ChannelInfo> presets = new ArrayList<>();
    public final List<ChannelInfo> customs = new ArrayList<>();
    public ChannelInfo current;
    public final List<BtEarInfo> earphonesNearby = new ArrayList<>();
    public BtEarInfo pairedEarphone;
    /** False: the earphone refuses to pair (not in pairing mode), and the radio answers BTEAR_CONN_ERROR. */
    public boolean earphonePairs = true;
    public boolean fskOn;
    /** Firmware image received so far, and the one accepted on UP_COMPLE. */
    public final ByteArrayOutputStream ota = new ByteArrayOutputStream();
    public byte[] installedImage;
    /** The offset of an OTA pack the radio refuses (its flash fails there), or -1. */
    public int refuseOtaAt = -1;

    private List<ChannelInfo> walk;
    private int walkAt;

    public A308StandIn(BluetoothAdapter adapter, String mac, String name, int type, int deviceId) {
        super(adapter, mac, name);
        this.type = type;
        this.deviceId = deviceId;
        params = DeviceParam.newBuilder()
                .setVoiceAlert(A308Protos.SWITCH.ON)
                .setIsAllPublic(A308Protos.SWITCH.OFF)
                .setPwsaveMode(1)
                .setVoiceType(A308Protos.VOICETYPE.VOICETYPE_CHINESE)
                .setChannelShowType(0)
                .setAutoClock(A308Protos.SWITCH.OFF)
                .setCh(ChannelInfo.newBuilder().setChSq(3).setChVox(0).setChBand(0).setChPolite(A308Protos.SWITCH.OFF));
        int presetCount = type == 12 ? 8 : 20;
        for (int i = 1; i <= presetCount; i++) {
            int freq = 409750000 + (i - 1) * 12500;
            presets.add(channel(i, ChannelInfo.CHANNEL_TYPE.PRESET, freq, freq, null));
        }
        customs.add(channel(1, ChannelInfo.CHANNEL_TYPE.CUSTOM, 438500000, 438500000, "Team A"));
        customs.add(channel(2, ChannelInfo.CHANNEL_TYPE.CUSTOM, 439125000, 434125000, "Relay"));
        current = presets.get(0);
        earphonesNearby.add(BtEarInfo.newBuilder().setMac(ByteString.copyFrom(new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66}))
                .setName(ByteString.copyFromUtf8("StandIn Earphone")).setRssi(-60).setType(BtEarInfo.BTEARTYPE.BTEAR_NORMAL).build());
    }

    private static ChannelInfo channel(int no, ChannelInfo.CHANNEL_TYPE t, int rx, int tx, String name) {
        ChannelInfo.Builder b = ChannelInfo.newBuilder().setChNo(no).setChType(t).setChRxFreq(rx).setChTxFreq(tx)
                .setChRxCss(0).setChTxCss(0);
        if (name != null) {
            b.setChName(ByteString.copyFrom(name.getBytes(GB2312)));
        }
        return b.build();
    }

    @Override
    protected UUID serviceUuid() {
        return UUID.fromString("0000FEBE-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID writeUuid() {
        return UUID.fromString("0000BEC7-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID notifyUuid() {
        return UUID.fromString("0000BEC8-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected int deviceType() {
        return type;
    }

    public int getType() {
        return type;
    }

    /** The full parameter set as the device reports it. */
    public DeviceParam fullParam(DeviceParam.DEV_UERR result) {
        return params.clone().setVersion(1).setResult(result).setVerHw(verHw).setVerSoft(verSoft)
                .setBleName(ByteString.copyFromUtf8(name)).setDeviceName(ByteString.copyFrom(name.getBytes(GB2312)))
                .setCharge(charge).build();
    }

    private void reply(int cmd, int seq, Message m) {
        notifyFrame(cmd, seq, m.toByteArray());
    }

    @Override
    protected void onFrame(int cmd, int seq, byte[] p) {
        try {
            switch (cmd) {
                case 20001:
                    A308Protos.ConnectRequest.parseFrom(p);
                    reply(20002, seq, A308Protos.ConnectResponse.newBuilder().setVersion(1).setConnectCode(connectCode)
                            .setDeviceId(deviceId).setDeviceType(type).build());
                    break;
                case 20003:
                    reply(20005, seq, fullParam(DeviceParam.DEV_UERR.PARAM_QUERY_OK));
                    break;
                case 20004:
                    reply(20005, seq, fullParam(applyParam(DeviceParam.parseFrom(p))));
                    break;
                case 20006:
                    reply(20008, seq, ChannelStateOperate.newBuilder().setVersion(1)
                            .setOption(ChannelStateOperate.STOPTION.ST_QUERY)
                            .setResult(ChannelStateOperate.ST_UERR.ST_OK).setCh(current).build());
                    break;
                case 20007: {
                    ChannelStateOperate r = ChannelStateOperate.parseFrom(p);
                    ChannelInfo found = find(r.getCh().getChType(), r.getCh().getChNo());
                    ChannelStateOperate.Builder b = ChannelStateOperate.newBuilder().setVersion(1)
                            .setOption(ChannelStateOperate.STOPTION.ST_UPDATE);
                    if (found != null) {
                        current = found;
                        b.setResult(ChannelStateOperate.ST_UERR.ST_OK).setCh(current);
                    } else {
                        b.setResult(ChannelStateOperate.ST_UERR.ST_ERROR);
                    }
                    reply(20008, seq, b.build());
                    break;
                }
                case 20009:
                    reply(20011, seq, query(ChannelInfoOperate.parseFrom(p)));
                    break;
                case 20010:
                    reply(20011, seq, change(ChannelInfoOperate.parseFrom(p)));
                    break;
                case 20012: {
                    UpGradeFileResponse r = upgrade(UpGradeFileRequest.parseFrom(p));
                    if (r != null) { // null: restarting, nothing answers
                        reply(20014, seq, r);
                    }
                    break;
                }
                case 20013: {
                    A308Protos.UpGradeFilePack pack = A308Protos.UpGradeFilePack.parseFrom(p);
                    boolean refused = pack.getOffset() == refuseOtaAt;
                    if (!refused && pack.getOffset() == ota.size()) {
                        byte[] data = pack.getData().toByteArray();
                        ota.write(data, 0, data.length);
                    }
                    reply(20014, seq, UpGradeFileResponse.newBuilder().setVersion(1).setOffset(ota.size())
                            .setResult(refused ? UpGradeFileResponse.UP_UERR.UP_RESULT_ERROR : UpGradeFileResponse.UP_UERR.UP_RESULT_OK).build());
                    break;
                }
                case 20015:
                case 20016:
                    reply(20017, seq, earphone(BtEarConnectState.parseFrom(p)));
                    break;
                case 20018: {
                    BtEarScanControl r = BtEarScanControl.parseFrom(p);
                    reply(20019, seq, BtEarScanControl.newBuilder().setVersion(1).setOption(r.getOption())
                            .setResult(BtEarScanControl.BTEAR_SCAN_RESULT.BTEAR_SCAN_OK).build());
                    if (r.getOption() == BtEarScanControl.BTEAR_CONTROL.BTEAR_SCAN_START) {
                        for (BtEarInfo ear : earphonesNearby) {
                            reply(20021, 0, A308Protos.BtEarScanItem.newBuilder().setVersion(1).setBtEar(ear).build());
                        }
                    }
                    break;
                }
                case 20024:
                case 20026:
                    fskOn = cmd == 20024;
                    reply(cmd + 1, seq, A308Protos.BatchBrodCfgResponse.newBuilder().setVersion(1)
                            .setResult(A308Protos.RESULT.SUCCESS).build());
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // A frame this device cannot read gets no answer.
        }
    }

    /** Another radio's FSK batch broadcast starts or ends within range: pushed to the app as 20028. */
    public void hearBatchBroadcast(boolean on) {
        reply(20028, 0, A308Protos.BatchBrodFskResponse.newBuilder().setVersion(1)
                .setResult(on ? A308Protos.SWITCH.ON : A308Protos.SWITCH.OFF).build());
    }

    private DeviceParam.DEV_UERR applyParam(DeviceParam r) {
        if (r.hasBleName()) {
            name = r.getBleName().toStringUtf8();
        }
        if (r.hasCh()) {
            ChannelInfo.Builder ch = params.getCh().toBuilder();
            ChannelInfo in = r.getCh();
            if (in.hasChSq()) ch.setChSq(in.getChSq());
            if (in.hasChVox()) ch.setChVox(in.getChVox());
            if (in.hasChBand()) ch.setChBand(in.getChBand());
            if (in.hasChPolite()) ch.setChPolite(in.getChPolite());
            params.setCh(ch);
        }
        if (r.hasVoiceAlert()) params.setVoiceAlert(r.getVoiceAlert());
        if (r.hasIsAllPublic()) params.setIsAllPublic(r.getIsAllPublic());
        if (r.hasPwsaveMode()) params.setPwsaveMode(r.getPwsaveMode());
        if (r.hasVoiceType()) params.setVoiceType(r.getVoiceType());
        if (r.hasChannelShowType()) params.setChannelShowType(r.getChannelShowType());
        if (r.hasAutoClock()) params.setAutoClock(r.getAutoClock());
        return DeviceParam.DEV_UERR.PARAM_UPDATE_OK;
    }

    private List<ChannelInfo> table(ChannelInfo.CHANNEL_TYPE t) {
        return t == ChannelInfo.CHANNEL_TYPE.PRESET ? presets : customs;
    }

    private ChannelInfo find(ChannelInfo.CHANNEL_TYPE t, int no) {
        for (ChannelInfo c : table(t)) {
            if (c.getChNo() == no) {
                return c;
            }
        }
        return null;
    }

    /** A query with a type and no number starts a walk; an acknowledgement (no channel) moves it on. */
    private ChannelInfoOperate query(ChannelInfoOperate r) {
        ChannelInfoOperate.Builder b = ChannelInfoOperate.newBuilder().setVersion(1)
                .setOption(ChannelInfoOperate.CHOPTION.CH_QUERY);
        if (r.hasCh() && r.getCh().hasChNo()) {
            ChannelInfo found = find(r.getCh().getChType(), r.getCh().getChNo());
            return found != null ? b.setResult(ChannelInfoOperate.CH_UERR.CH_OK).setCh(found).build()
                    : b.setResult(ChannelInfoOperate.CH_UERR.CH_ERROR).build();
        }
        if (r.hasCh()) {
            walk = new ArrayList<>(table(r.getCh().getChType()));
            walkAt = 0;
        } else if (walk != null) {
            walkAt++;
        }
        if (walk == null || walkAt >= walk.size()) {
            walk = null;
            return b.setResult(ChannelInfoOperate.CH_UERR.CH_EMPTY).build();
        }
        return b.setResult(ChannelInfoOperate.CH_UERR.CH_QUERY_CONTINUE).setCh(walk.get(walkAt)).build();
    }

    private ChannelInfoOperate change(ChannelInfoOperate r) {
        ChannelInfo in = r.getCh();
        List<ChannelInfo> t = table(in.getChType());
        ChannelInfoOperate.Builder b = ChannelInfoOperate.newBuilder().setVersion(1).setOption(r.getOption());
        ChannelInfo old = find(in.getChType(), in.getChNo());
        switch (r.getOption()) {
            case CH_MODIFY: {
                if (old == null) {
                    return b.setResult(ChannelInfoOperate.CH_UERR.CH_ERROR).build();
                }
                ChannelInfo merged = old.toBuilder().mergeFrom(in).build();
                t.set(t.indexOf(old), merged);
                if (current.getChType() == merged.getChType() && current.getChNo() == merged.getChNo()) {
                    current = merged;
                }
                return b.setResult(ChannelInfoOperate.CH_UERR.CH_OK).setCh(merged).build();
            }
            case CH_INSERT: {
                int max = type == 12 ? 20 : 80;
                if (t != customs || customs.size() >= max) {
                    return b.setResult(ChannelInfoOperate.CH_UERR.CH_ERROR).build();
                }
                int no = in.getChNo();
                if (no <= 0 || old != null) {
                    no = 1;
                    while (find(in.getChType(), no) != null) {
                        no++;
                    }
                }
                ChannelInfo added = in.toBuilder().setChNo(no).build();
                customs.add(added);
                return b.setResult(ChannelInfoOperate.CH_UERR.CH_OK).setCh(added).build();
            }
            case CH_DELETE:
                // The channel the radio is working on cannot be deleted.
                if (old == null || t != customs || old == current) {
                    return b.setResult(ChannelInfoOperate.CH_UERR.CH_ERROR).build();
                }
                customs.remove(old);
                return b.setResult(ChannelInfoOperate.CH_UERR.CH_OK).setCh(old).build();
            default:
                return b.setResult(ChannelInfoOperate.CH_UERR.CH_ERROR).build();
        }
    }

    private UpGradeFileResponse upgrade(UpGradeFileRequest r) {
        UpGradeFileResponse.Builder b = UpGradeFileResponse.newBuilder().setVersion(1).setOffset(ota.size());
        if (charge < 20) {
            return b.setResult(UpGradeFileResponse.UP_UERR.UP_RESULT_LOW_POWER).build();
        }
        switch (r.getFCmd()) {
            case UP_START:
                ota.reset();
                return b.setResult(UpGradeFileResponse.UP_UERR.UP_RESULT_OK).setOffset(0).build();
            case UP_COMPLE: {
                byte[] image = ota.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(image);
                boolean ok = image.length == r.getFSize() && (int) crc.getValue() == r.getFCrc32();
                if (ok) {
                    installedImage = image;
                }
                return b.setResult(ok ? UpGradeFileResponse.UP_UERR.UP_RESULT_OK : UpGradeFileResponse.UP_UERR.UP_RESULT_ERROR).build();
            }
            case UP_REBOOT:
                if (installedImage == null) {
                    return b.setResult(UpGradeFileResponse.UP_UERR.UP_RESULT_ERROR).build();
                }
                // The new firmware runs after the restart, which drops the link; the radio restarts
                // without answering (A308OtaViewModel takes every OK after UP_COMPLE as "asks a reboot").
                verSoft++;
                installedImage = null;
                ota.reset();
                main.postDelayed(this::dropLink, 300);
                return null;
            default:
                return b.setResult(UpGradeFileResponse.UP_UERR.UP_RESULT_ERROR).build();
        }
    }

    private BtEarConnectState earphone(BtEarConnectState r) {
        BtEarConnectState.Builder b = BtEarConnectState.newBuilder().setVersion(1).setOption(r.getOption())
                .setResult(BtEarConnectState.BTEAR_CONN_RESULT.BTEAR_CONN_OK);
        switch (r.getOption()) {
            case BTEAR_CONNECT: {
                if (!earphonePairs) {
                    return b.setResult(BtEarConnectState.BTEAR_CONN_RESULT.BTEAR_CONN_ERROR).build();
                }
                // An earphone the app names is taken to be in range and is paired.
                BtEarInfo wanted = r.getBtEar();
                for (BtEarInfo ear : earphonesNearby) {
                    if (ear.getMac().equals(wanted.getMac())) {
                        wanted = ear;
                    }
                }
                pairedEarphone = wanted;
                return b.setBtEar(wanted).build();
            }
            case BTEAR_DISCONNECT:
                pairedEarphone = null;
                return b.build();
            default:
                return pairedEarphone != null ? b.setBtEar(pairedEarphone).build() : b.build();
        }
    }
}
