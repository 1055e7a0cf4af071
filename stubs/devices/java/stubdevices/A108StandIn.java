// Stand-in A108 walkie-talkie (type 8), not a real device (test source).
package stubdevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos.ChannelInfo;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos.DevInfo;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in A108 walkie-talkie (device type 8), not a real one. Service FEBE (write BEC7, notify
 * BEC8) plus the OTA service 00010203-...-1912 with the raw-write characteristic ...2b12.
 * Link security as the app speaks it: 20001/20002 carry the Diffie-Hellman public keys in the
 * clear (RFC 3526 group 14, g = 2, 256-byte keys; the reply as [len BE16][protobuf]); 20003/20004
 * are AES/CBC/PKCS5 with key/iv = SHA-256(shared secret)[0..16]/[16..32]; every later frame uses
 * the session key and iv this device hands out in ConnectResponse. Plain text inside an encrypted
 * payload = [len BE16][protobuf][00 08][millis BE64]. It answers from its own state: DevInfo
 * (name, id, versions, colour, squelch, VOX, band, busy lockout, key beep, language, boot voice),
 * 16 channels, the current channel, its batch broadcast switch (20020 on / 20022 off; a broadcast
 * heard from another radio is pushed as 20024 by hearBatchBroadcast), the bind token, and the firmware
 * received by raw writes (20-byte packets [index LE16][16 bytes][CRC-16/MODBUS LE], then the end
 * packet [02 FF crc ~crc padCrc]; a good image raises the software version).
 */
public class A108StandIn extends StandInDevice {
    private static final BigInteger P = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
            + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437"
            + "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
            + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05"
            + "98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB"
            + "9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
            + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF695581718"
            + "3995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
    public static final UUID OTA_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID OTA_CHAR = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    private final SecureRandom random = new SecureRandom();
    public DevInfo.Builder info;
    public final List<ChannelInfo> channels = new ArrayList<>();
    public int currentChannel = 1;
    public int battery = 90;
    public boolean batchOn;
    public A108Protos.CONNECT_CODE connectCode = A108Protos.CONNECT_CODE.ALLOW;
    /** Token of the phone this radio is bound to (null: not bound yet). */
    public byte[] boundToken;
    /** Firmware blocks received over the OTA characteristic, and the last image accepted. */
    public final ByteArrayOutputStream otaBlocks = new ByteArrayOutputStream();
    public byte[] installedImage;
    private boolean otaOpen;

    private byte[] dhKey;
    private byte[] dhIv;
    private byte[] sessionKey;
    private byte[] sessionIv;

    public A108StandIn(BluetoothAdapter adapter, String mac, String name, int deviceId) {
        super(adapter, mac, name);
        info = DevInfo.newBuilder().setName(ByteString.copyFromUtf8(name)).setDeviceId(deviceId).setVerHw(1)
                .setVerSoft(10).setDeviceColor(1).setSq(4).setVox(A108Protos.SWITCH.OFF).setBand(0)
                .setPolite(A108Protos.SWITCH.OFF).setKeyVoice(A108Protos.SWITCH.ON)
                .setLangType(A108Protos.LANGUAGE_TYPE.ENGLISH).setBootVoice(A108Protos.SWITCH.ON);
        for (int i = 1; i <= 16; i++) {
            int freq = 462562500 + (i - 1) * 25000;
            channels.add(ChannelInfo.newBuilder().setSeq(i).setRxFreq(freq).setTxFreq(freq).setRxCss(0).setTxCss(0).build());
        }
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
        return 8;
    }

    @Override
    protected List<BluetoothGattService> extraServices() {
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(new BluetoothGattCharacteristic(OTA_CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        List<BluetoothGattService> list = new ArrayList<>();
        list.add(ota);
        return list;
    }

    @Override
    protected void onLinkDown() {
        dhKey = dhIv = sessionKey = sessionIv = null;
        otaOpen = false;
    }

    // ---- crypto ----

    private static byte[] fixed256(BigInteger v) {
        byte[] raw = v.toByteArray();
        byte[] out = new byte[256];
        int n = Math.min(raw.length, 256);
        System.arraycopy(raw, raw.length - n, out, 256 - n, n);
        return out;
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The protobuf out of [len][protobuf][...]. */
    private static byte[] unwrap(byte[] plain) {
        if (plain == null || plain.length < 2) {
            return null;
        }
        int len = ((plain[0] & 0xFF) << 8) | (plain[1] & 0xFF);
        return plain.length < len + 2 ? null : Arrays.copyOfRange(plain, 2, 2 + len);
    }

    /** [len][protobuf][00 08][millis]. */
    private static byte[] wrap(byte[] proto) {
        byte[] out = new byte[proto.length + 12];
        out[0] = (byte) (proto.length >> 8);
        out[1] = (byte) proto.length;
        System.arraycopy(proto, 0, out, 2, proto.length);
        out[proto.length + 3] = 8;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            out[proto.length + 4 + i] = (byte) (now >> (56 - 8 * i));
        }
        return out;
    }

    private void reply(int cmd, int seq, Message m) {
        byte[] proto = m.toByteArray();
        byte[] payload;
        if (cmd == 20002) {
            payload = Arrays.copyOf(wrap(proto), proto.length + 2);
        } else if (cmd == 20004) {
            payload = aes(Cipher.ENCRYPT_MODE, wrap(proto), dhKey, dhIv);
        } else {
            if (sessionKey == null) {
                return;
            }
            payload = aes(Cipher.ENCRYPT_MODE, wrap(proto), sessionKey, sessionIv);
        }
        notifyFrame(cmd, seq, payload);
    }

    // ---- commands ----

    @Override
    protected void onFrame(int cmd, int seq, byte[] p) {
        try {
            if (cmd == 20001) {
                A108Protos.EncryRequest r = A108Protos.EncryRequest.parseFrom(p);
                BigInteger priv = new BigInteger(256, random).add(BigInteger.TWO);
                byte[] secret = fixed256(new BigInteger(1, r.getPublicKey().toByteArray()).modPow(priv, P));
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret);
                dhKey = Arrays.copyOfRange(digest, 0, 16);
                dhIv = Arrays.copyOfRange(digest, 16, 32);
                sessionKey = sessionIv = null;
                reply(20002, seq, A108Protos.EncryResponse.newBuilder().setVersion(1)
                        .setPublicKey(ByteString.copyFrom(fixed256(BigInteger.TWO.modPow(priv, P)))).build());
                return;
            }
            if (cmd == 20003) {
                byte[] in = dhKey == null ? null : unwrap(aes(Cipher.DECRYPT_MODE, p, dhKey, dhIv));
                if (in == null) {
                    return;
                }
                A108Protos.ConnectRequest r = A108Protos.ConnectRequest.parseFrom(in);
                A108Protos.ConnectResponse.Builder b = A108Protos.ConnectResponse.newBuilder().setVersion(1)
                        .setConnectCode(connectCode);
                if (connectCode == A108Protos.CONNECT_CODE.ALLOW) {
                    if (boundToken == null || !Arrays.equals(boundToken, r.getToken().toByteArray())) {
                        // A phone not known yet becomes the bound one (the user accepted it on the radio).
                        boundToken = new byte[16];
                        random.nextBytes(boundToken);
                    }
                    sessionKey = new byte[16];
                    sessionIv = new byte[16];
                    random.nextBytes(sessionKey);
                    random.nextBytes(sessionIv);
                    b.setKey(ByteString.copyFrom(sessionKey)).setIv(ByteString.copyFrom(sessionIv))
                            .setToken(ByteString.copyFrom(boundToken));
                }
                reply(20004, seq, b.build());
                return;
            }
            byte[] in = sessionKey == null ? null : unwrap(aes(Cipher.DECRYPT_MODE, p, sessionKey, sessionIv));
            if (in != null) {
                command(cmd, seq, in);
            }
        } catch (InvalidProtocolBufferException | NoSuchAlgorithmException e) {
            // Not understood: no answer.
        }
    }

    private A108Protos.ChannelInfoResponse channelReply(int seqNo) {
        A108Protos.ChannelInfoResponse.Builder b = A108Protos.ChannelInfoResponse.newBuilder().setVersion(1);
        if (seqNo < 1 || seqNo > channels.size()) {
            return b.setResult(A108Protos.RESULT.FAILED).build();
        }
        return b.setResult(A108Protos.RESULT.SUCCESS).setChannelInfo(channels.get(seqNo - 1)).build();
    }

    private void command(int cmd, int seq, byte[] in) throws InvalidProtocolBufferException {
        switch (cmd) {
            case 20005:
                reply(20006, seq, A108Protos.DevResponse.newBuilder().setVersion(1).setResult(A108Protos.RESULT.SUCCESS)
                        .setDevInfo(info.build()).build());
                break;
            case 20007: {
                DevInfo d = A108Protos.DevRequest.parseFrom(in).getDevInfo();
                // Only the fields the app sent change; the reply carries the whole set.
                info.mergeFrom(d);
                if (d.hasName()) {
                    name = d.getName().toStringUtf8();
                }
                reply(20008, seq, A108Protos.DevResponse.newBuilder().setVersion(1).setResult(A108Protos.RESULT.SUCCESS)
                        .setDevInfo(info.build()).build());
                break;
            }
            case 20009:
                reply(20010, seq, channelReply(A108Protos.ChannelInfoRequest.parseFrom(in).getChannelInfo().getSeq()));
                break;
            case 20011:
                reply(20012, seq, channelReply(currentChannel));
                break;
            case 20014: {
                ChannelInfo c = A108Protos.ChannelInfoRequest.parseFrom(in).getChannelInfo();
                if (c.getSeq() >= 1 && c.getSeq() <= channels.size()) {
                    channels.set(c.getSeq() - 1, channels.get(c.getSeq() - 1).toBuilder().mergeFrom(c).build());
                }
                reply(20015, seq, channelReply(c.getSeq()));
                break;
            }
            case 20016: {
                A108Protos.OtaRequest r = A108Protos.OtaRequest.parseFrom(in);
                boolean ok = battery >= 30 && r.getFCmd() == A108Protos.OtaRequest.FILE_CMD.START;
                otaOpen = ok;
                otaBlocks.reset();
                reply(20017, seq, A108Protos.OtaResponse.newBuilder().setVersion(1)
                        .setResult(ok ? A108Protos.RESULT.SUCCESS : A108Protos.RESULT.LOW_POWER).build());
                break;
            }
            case 20020:
            case 20022:
                batchOn = cmd == 20020;
                reply(cmd + 1, seq, A108Protos.BatchBrodCfgResponse.newBuilder().setVersion(1)
                        .setResult(A108Protos.RESULT.SUCCESS).build());
                break;
            default:
                break;
        }
    }

    /**
     * Another radio's batch broadcast (FSK) starts or ends within range: this radio receives it
     * and tells the app (20024), which then shows it as a receiver.
     */
    public void hearBatchBroadcast(boolean on) {
        reply(20024, 0, A108Protos.BatchBrodFskResponse.newBuilder().setVersion(1)
                .setResult(on ? A108Protos.SWITCH.ON : A108Protos.SWITCH.OFF).build());
    }

    // ---- firmware by raw writes ----

    private static int crcModbus(byte[] d, int from, int len) {
        int crc = 0xFFFF;
        for (int i = from; i < from + len; i++) {
            crc ^= d[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static int le16(byte[] d, int at) {
        return (d[at] & 0xFF) | ((d[at + 1] & 0xFF) << 8);
    }

    @Override
    protected void onOtherWrite(UUID characteristic, byte[] v) {
        if (!OTA_CHAR.equals(characteristic) || !otaOpen || v.length == 0) {
            return;
        }
        if (v.length == 20 && crcModbus(v, 0, 18) == le16(v, 18) && le16(v, 0) * 16 == otaBlocks.size()) {
            otaBlocks.write(v, 2, 16);
        } else if (v.length == 8 && (v[0] & 0xFF) == 0x02 && (v[1] & 0xFF) == 0xFF && crcModbus(v, 0, 6) == le16(v, 6)) {
            int crc = le16(v, 2);
            byte[] image = otaBlocks.toByteArray();
            // The last block was padded with 0xFF; the image CRC covers the image without the padding.
            for (int cut = 0; cut < 16 && cut <= image.length; cut++) {
                if (cut > 0 && image[image.length - cut] != (byte) 0xFF) {
                    break;
                }
                if (crcModbus(image, 0, image.length - cut) == crc) {
                    installedImage = Arrays.copyOf(image, image.length - cut);
                    info.setVerSoft(info.getVerSoft() + 1);
                    break;
                }
            }
            otaOpen = false;
        }
    }
}
