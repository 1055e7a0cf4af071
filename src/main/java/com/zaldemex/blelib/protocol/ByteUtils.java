package com.zaldemex.blelib.protocol;

import com.zaldemex.beebird.ble.cmd.BytesUtil;

/**
 * Readers for the frame laid out by Packet:
 * [0xFE][version][total length BE16][cmdId BE16][seq BE16][payload][CRC16 BE16].
 * The big-endian writer and the readers at offsets 2 and 4 are shared with the BeeBird frame
 * code (BytesUtil), which uses the same layout. A frame too short for a field throws
 * IndexOutOfBoundsException; a total length under 10 throws NegativeArraySizeException.
 */
public class ByteUtils extends BytesUtil {

    public static int readVersion(byte[] frame) {
        return frame[1] & 0xFF;
    }

    public static int readCmdId(byte[] frame) {
        return readShortAt4(frame);
    }

    public static int readSeq(byte[] frame) {
        return ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
    }

    /**
     * The payload between the 8-byte header and the CRC, sized by the total-length field.
     */
    public static byte[] getPayload(byte[] frame) {
        return copyRange(frame, Packet.HEADER_LENGTH, readShortAt2(frame) - Packet.HEADER_LENGTH - 2);
    }

    /**
     * The last 2 bytes of the frame.
     */
    public static byte[] readCrc(byte[] frame) {
        return copyRange(frame, frame.length - 2, 2);
    }

    /**
     * The big-endian 16-bit length at the start of a [len][data] block.
     */
    public static int readLength(byte[] data) {
        return ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
    }

    public static byte[] copyRange(byte[] src, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, offset, out, 0, length);
        return out;
    }
}
