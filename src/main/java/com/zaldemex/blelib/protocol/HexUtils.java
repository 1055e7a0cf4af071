package com.zaldemex.blelib.protocol;

/**
 * The hex helpers of the BLE library. toHexString is the app's one
 * (com.zaldemex.beebird.util.HexUtils, "0A FF " form); this class adds what the BLE code needs
 * beside it.
 */
public class HexUtils extends com.zaldemex.beebird.util.HexUtils {

    /**
     * Reverses toHexString: hex digit pairs, any spaces between them ignored, e.g. "0A FF " gives
     * {0x0A, (byte) 0xFF}. Null gives null and "" an empty array. A non-hex digit throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String digits = hex.replace(" ", "");
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * True when bytes start with the 16-bit value written big-endian, e.g. {0x29, (byte) 0xB1}
     * matches 0x29B1. Used to check a frame's CRC against Crc16.calculate.
     */
    public static boolean matchesPrefix(byte[] bytes, int value) {
        return bytes != null && bytes.length >= 2
                && (bytes[0] & 0xFF) == ((value >> 8) & 0xFF)
                && (bytes[1] & 0xFF) == (value & 0xFF);
    }
}
