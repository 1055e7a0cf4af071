package com.zaldemex.beebird.device.bleDevice.protocol.transfer;

/**
 * Splits an A108 firmware image into OTA packets for the upgrade characteristic. Each packet is
 * 20 bytes: [index lo][index hi][16 image bytes][crc lo][crc hi], the CRC taken over the first 18
 * bytes. The last 16-byte block is padded with 0xFF. The CRC is CRC-16/MODBUS (reflected
 * polynomial 0xA001, start 0xFFFF), also used for the image CRC and the end packet.
 * Walk: hasNext, advance, nextChunk, until hasNext is false.
 */
public class FirmwareChunker {
    private static final int BLOCK_SIZE = 16;

    private byte[] firmware = new byte[0];
    private int blockCount;
    private int index = -1;

    public void load(byte[] data) {
        firmware = data != null ? data : new byte[0];
        blockCount = (firmware.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
        index = -1;
    }

    public boolean hasNext() {
        return index + 1 < blockCount;
    }

    public void advance() {
        if (hasNext()) {
            index++;
        }
    }

    /**
     * The packet of the current block, or null before the first advance.
     */
    public byte[] nextChunk() {
        if (index < 0) {
            return null;
        }
        byte[] packet = new byte[BLOCK_SIZE + 4];
        packet[0] = (byte) (index & 0xff);
        packet[1] = (byte) ((index >> 8) & 0xff);
        int start = index * BLOCK_SIZE;
        for (int i = 0; i < BLOCK_SIZE; i++) {
            packet[2 + i] = start + i < firmware.length ? firmware[start + i] : (byte) 0xff;
        }
        writeCrc(packet, computeCrc(packet));
        return packet;
    }

    /**
     * Progress in percent: the share of blocks handed out so far.
     */
    public int getOffset() {
        if (blockCount == 0) {
            return 0;
        }
        return (index + 1) * 100 / blockCount;
    }

    /**
     * CRC of the whole image.
     */
    public int getCrc() {
        return crc16(firmware, 0, firmware.length);
    }

    /**
     * CRC of a packet: every byte except the last two, which hold the CRC.
     */
    public int computeCrc(byte[] packet) {
        return crc16(packet, 0, packet.length - 2);
    }

    /**
     * Writes crc little-endian into the last two bytes of the packet.
     */
    public void writeCrc(byte[] packet, int crc) {
        packet[packet.length - 2] = (byte) (crc & 0xff);
        packet[packet.length - 1] = (byte) ((crc >> 8) & 0xff);
    }

    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xffff;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xa001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc & 0xffff;
    }
}
