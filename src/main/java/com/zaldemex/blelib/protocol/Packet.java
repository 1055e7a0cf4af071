package com.zaldemex.blelib.protocol;

import com.zaldemex.blelib.client.SequenceGenerator;

/**
 * One outgoing frame: [0xFE][version 0x01][total length BE16 = payload + 10][cmdId BE16]
 * [seq BE16][payload][CRC16 BE16], the CRC (Crc16) covering every byte before it. The seq is the
 * next value of SequenceGenerator, so replies carrying it can be matched to the request.
 */
public class Packet {
    public static final int HEADER_LENGTH = 8;
    private static final int MAGIC = 0xFE;
    private static final int VERSION = 0x01;

    private final int commandId;
    private final int seq;
    private final byte[] payload;

    public Packet(int commandId, byte[] payload) {
        this.commandId = commandId;
        this.payload = payload;
        this.seq = SequenceGenerator.getInstance().nextSequence();
    }

    public byte[] toBytes() {
        int total = HEADER_LENGTH + payload.length + 2;
        byte[] frame = new byte[total];
        frame[0] = (byte) MAGIC;
        frame[1] = (byte) VERSION;
        ByteUtils.writeLongBigEndian(frame, total, 2, 2);
        ByteUtils.writeLongBigEndian(frame, commandId, 4, 2);
        ByteUtils.writeLongBigEndian(frame, seq, 6, 2);
        System.arraycopy(payload, 0, frame, HEADER_LENGTH, payload.length);
        byte[] covered = ByteUtils.copyRange(frame, 0, total - 2);
        ByteUtils.writeLongBigEndian(frame, Crc16.calculate(covered), total - 2, 2);
        return frame;
    }

    @Override
    public String toString() {
        return "Packet{cmdId=" + commandId + ", seq=" + seq + ", payload=" + HexUtils.toHexString(payload) + "}";
    }
}
