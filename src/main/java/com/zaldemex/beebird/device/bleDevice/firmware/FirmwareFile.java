/*
 * Holds a firmware image, keeping the caller's array rather than a copy, and hands it out in
 * chunks of at most 128 bytes; crc32 checksums any slice.
 */
package com.zaldemex.beebird.device.bleDevice.firmware;

import androidx.annotation.NonNull;

import java.util.zip.CRC32;

public class FirmwareFile {
    private byte[] data;
    private int length;

    public FirmwareFile(@NonNull byte[] bytes) {
        data = bytes;
        length = bytes.length;
    }

    /**
     * Returns 128 bytes from offset, or the remainder when fewer are left: with length 300, offset
     * 256 yields 44 bytes. Callers check isInRange first.
     */
    public byte[] readChunk(int offset) {
        int size;
        if (offset + 128 > length) {
            size = length - offset;
        } else {
            size = 128;
        }
        byte[] chunk = new byte[size];
        for (int i = 0; i < chunk.length; ++i) {
            chunk[i] = data[offset++];
        }

        return chunk;
    }

    public boolean isInRange(int offset) {
        return offset < length;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public long crc32(byte[] bytes, int off, int len) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, off, len);
        return crc32.getValue();
    }
}
