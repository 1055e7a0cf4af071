/*
 * Converts between byte arrays and hex text, compares byte arrays by content and splits a short
 * into two bytes.
 */
package com.zaldemex.beebird.util;

import com.zaldemex.baselib.logger.Logger;

import java.util.Locale;

public class HexUtils {
    private static final String TAG = "c";

    /**
     * Each byte becomes two uppercase hex digits and a space, leaving a trailing space. Example:
     * {0x0A, (byte) 0xFF} gives "0A FF ". Null or empty input returns "".
     */
    public static String toHexString(byte[] bytes){
        if (bytes == null || bytes.length == 0) {
            Logger.e(TAG, "Byte Array is null or empty");
            return "";
        }

        StringBuilder sb = new StringBuilder(bytes.length);

        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X ", bytes[i]));
        }

        return sb.toString();
    }

    /**
     * Takes colon-separated hex pairs and returns them in reverse order. Example: "01:A2" gives
     * {(byte) 0xA2, 0x01}. A part that is not hex makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static byte[] fromHexString(String s) {
        if (s == null || s.length() == 0) {
            Logger.e(TAG, "String is null or nil");
            return null;
        }

        String[] parts = s.toUpperCase(Locale.US).split(":");
        String[] ret = new String[parts.length];
        // invert the array
        for(int i=0;i<ret.length;i++){
            ret[i] = parts[parts.length-i-1];
        }

        byte[] data = new byte[ret.length];

        for(int i = 0; i < data.length; i++){
            // Values up to FF are cast to a signed byte, so "FF" becomes -1.
            data[i] = (byte) Integer.parseInt(ret[i], 16);
        }

        return data;
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null array.
     */
    public static boolean arraysEqual(byte[] array1, byte[] array2) {
        if (array1 == null && array2 == null) {
            return true;
        }
        if (array1 == null || array2 == null) {
            return false;
        }
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0, len = array1.length; i < len; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Big-endian order. Example: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value >>> 8);
        bytes[1] = (byte) value;

        return bytes;
    }
}
