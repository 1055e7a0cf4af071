package com.zaldemex.blelib.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.StringValue;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A frame built by Packet and read back the way BleClient reads it: CRC check, header fields,
 * payload, then the CommandDecoder.
 */
public class FrameCodecTest {

    private static final CommandDecoder DECODER = (cmdId, bytes) -> {
        try {
            return cmdId == 20002 ? new Command(cmdId, StringValue.parseFrom(bytes)) : null;
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    };

    private static boolean crcOk(byte[] frame) {
        byte[] covered = ByteUtils.copyRange(frame, 0, frame.length - 2);
        return HexUtils.matchesPrefix(ByteUtils.readCrc(frame), Crc16.calculate(covered));
    }

    @Test
    public void builtFrameParsesBack() {
        byte[] payload = StringValue.of("pubkey").toByteArray();
        byte[] frame = new Packet(20002, payload).toBytes();

        assertEquals(0xFE, frame[0] & 0xFF);
        assertEquals(payload.length + 10, frame.length);
        assertEquals(frame.length, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
        assertTrue(crcOk(frame));
        assertEquals(1, ByteUtils.readVersion(frame));
        assertEquals(20002, ByteUtils.readCmdId(frame));
        int seq = ByteUtils.readSeq(frame);
        assertEquals((seq + 1) & 0xFFFF, ByteUtils.readSeq(new Packet(20002, payload).toBytes()));

        Command command = DECODER.decode(ByteUtils.readCmdId(frame), ByteUtils.getPayload(frame));
        assertEquals(20002, command.getCommandId());
        assertEquals("pubkey", ((StringValue) command.getMessage()).getValue());
    }

    @Test
    public void corruptedFrameFailsCrc() {
        byte[] frame = new Packet(20002, StringValue.of("pubkey").toByteArray()).toBytes();
        frame[9] ^= 0x01;
        assertFalse(crcOk(frame));
        frame[9] ^= 0x01;
        frame[frame.length - 1] ^= 0x40;
        assertFalse(crcOk(frame));
    }

    @Test
    public void crcIsCcittFalse() {
        assertEquals(0x29B1, Crc16.calculate("123456789".getBytes()));
    }
}
