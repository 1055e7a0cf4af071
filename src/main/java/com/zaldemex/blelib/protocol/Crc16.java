package com.zaldemex.blelib.protocol;

/**
 * CRC16 of a frame: CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF, no reflection,
 * no final xor). The frame carries it big-endian in its last 2 bytes. The BeeBird frames
 * (beebird.ble.cmd) use the same checksum.
 */
public class Crc16 {

    /**
     * Returns the checksum of all of data as an unsigned 16-bit value, e.g. "123456789" in ASCII
     * gives 0x29B1.
     */
    public static int calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
