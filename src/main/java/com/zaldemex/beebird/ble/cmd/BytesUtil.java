/*
 * Static helpers for big-endian bytes: one writes the low bytes of a long into an array, and two
 * read unsigned 16-bit values at fixed offsets.
 */
package com.zaldemex.beebird.ble.cmd;

public class BytesUtil {

    /**
     * 将val的低size个字节按大端序写入mData的pos处
     */
    public static void writeLongBigEndian(byte[] mData, long val, int pos, int size) {
        // For val 0x1234, pos 0 and size 2, this writes 0x12 and then 0x34.
        while (size > 0) {
            size--;
            if (size > 0)
                mData[pos++] = (byte)((val >> (size * 8)) & 0xFF);
            else
                mData[pos++] = (byte)(val & 0xFF);
        }
    }

    /**
     * 读取下标4、5处的大端无符号16位数
     */
    public static int readShortAt4(byte[] data) {
        // Masking with 0xFF keeps the result unsigned: bytes 0xFF, 0xFF give 65535.
        int msgLength = (data[4] & 0xFF) << 8;
        msgLength += data[5] & 0xFF;
        return msgLength;
    }

    /**
     * 读取下标2、3处的大端无符号16位数
     */
    public static int readShortAt2(byte[] data) {
        int msgLength = (data[2] & 0xFF) << 8;
        msgLength += data[3] & 0xFF;
        return msgLength;
    }
}
