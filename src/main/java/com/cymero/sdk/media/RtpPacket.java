/*
 * Reads and writes fields of an RTP-style packet whose header here is 16 bytes: the 12 fixed bytes
 * plus a first CSRC at 12-16, followed by getCsrcCount further 4-byte CSRCs from offset 16. The
 * constructor raises length to 16 and fills the header with version 2, payload type 15 and random
 * sequence, timestamp and SSRC. UdpChannel.receive later sets length to the datagram size. The
 * field getters and setters return early or a default when length is under 16, so a short datagram
 * reads as SSRC 0, sequence 0, payload type -1 and payload length 0.
 */
package com.cymero.sdk.media;

import java.util.Random;

/**
 * An RTP packet. <br /><br />
 * 
 * Wraps a data array with header access methods in order to read/write packet
 * fields. All getters/setters rely on that array.
 */
public class RtpPacket
{
    byte[] buffer;
    int length;
    /**
     * Each packet has its own Random for the initial header values.
     */
    Random random = new Random();

    public RtpPacket(byte[] b, int l)
    {
        buffer = b;
        length = l;
        if (length < 16) length = 16;

        init(15);
    }

    public int getCsrcCount()
    {
        if (length < 16) return 0;
        // the low 4 bits of the first byte hold the csrc count
        return buffer[0] & 15;
    }

    public static int readInt(byte[] bytes, int start, int end)
    {
        return (int)readLong(bytes, start, end);
    }

    private static byte setBit(boolean flag, byte b, int index)
    {
        int result;
        if (flag)
            result = b | 1 << index;
        else
        {
            int i = 1 << index;
            result = b | i;
            result ^= i;
        }
        return (byte)result;
    }

    public void writeFirstCsrc(long csrc)
    {
        if (length < 16) return;
        writeUnsigned(csrc, buffer, 12,16);
    }

    private static long readLong(byte[] bytes, int start, int end)
    {
        long result = 0;
        for (int i = start; i < end; i++)
            result = (result << 8) + (bytes[i] & 0x000000ff);
        return result;
    }

    public void setMarker(boolean marker)
    {
        if (length < 16) return;
        buffer[1] = setBit(marker, buffer[1], 7);
    }

    private void fillHeader(int type, int sequence, long tag, long ssrc,
        long csrc)
    {
        setVersion(2);
        setPayloadType(type);
        setSequence(sequence);
        writeTimestamp(tag);
        writeSsrc(ssrc);
        writeFirstCsrc(csrc);
    }

    /**
     * The random int and long are truncated by writeUnsigned to the 2 sequence bytes and the 4
     * timestamp bytes.
     */
    private void initHeader(int type, long ssrc, long csrc)
    {
        fillHeader(type,
                   random.nextInt(),
                   random.nextLong(),
                   ssrc,
                   csrc);
    }

    public void writeTimestamp(long tag)
    {
        if (length < 16) return;
        writeUnsigned(tag, buffer, 4, 8);
    }

    /**
     * Caps the list at 15, replaces the low nibble of byte 0 with the count and writes the CSRCs
     * from offset 16, after the first-CSRC slot, so 15 entries reach byte 76, which the buffer
     * must hold. The shift pair clears the low four bits, and the byte cast drops the
     * sign-extended high bits.
     */
    public void setCsrcs(long[] csrcs)
    {
        if (length < 16) return;
        int csrcCount = csrcs.length;

        if (csrcCount > 15) csrcCount = 15;
        buffer[0] = (byte)(((buffer[0] >> 4) << 4) + csrcCount);
        for (int i = 0; i < csrcCount; ++i)
        {
            long element = csrcs[i];
            writeUnsigned(element, buffer, 16 + (i * 4), 20 + (i * 4));
        }
    }

    public int getHeaderLength()
    {
        if (length < 16) return length;
        // For example, 2 CSRCs give a header of 24 bytes.
        return (getCsrcCount() * 4) + 16;
    }

    /**
     * Length is derived from the current header size, so the CSRC count must be set first; 0 CSRCs
     * and 160 payload bytes give 176.
     */
    public void setPayloadLength(int payloadLength)
    {
        length = getHeaderLength() + payloadLength;
    }

    public void writeSsrc(long ssrc)
    {
        if (length < 16) return;
        writeUnsigned(ssrc, buffer, 8, 12);
    }

    public int getLength()
    {
        return length;
    }

    public static void writeInt(int i, byte[] b, int start, int end)
    {
        writeUnsigned(i, b, start, end);
    }

    public void setPayloadType(int type)
    {
        if (length < 16) return;
        // Keeps the marker bit 7 and writes the low 7 bits of type.
        buffer[1] = (byte)((buffer[1]
                             & 0x80) | (type & 0x000000ff & 0x7f));
    }

    public int getPayloadLength()
    {
        if (length < 16) return 0;
        return length - getHeaderLength();
    }

    public static void writeUnsigned(long unsigned, byte[] bytes, int start,
        int end)
    {
        for (int i = end - 1; i >= start; --i)
        {
            byte mod = (byte)(unsigned % 256);
            bytes[i] = mod;
            unsigned >>= 8;
        }
    }

    public void setSequence(int sequence)
    {
        if (length < 16) return;
        writeInt(sequence, buffer, 2, 4);
    }

    public int getPayloadType()
    {
        if (length < 16) return -1;
        return buffer[1] & 0x000000ff & 0x7f;
    }

    public void setVersion(int version)
    {
        if (length < 16) return;
        buffer[0] = (byte)((buffer[0]
                             & 63) | (((version & 0x0003) & 3) << 6));
    }

    public void init(int type)
    {
        // Also randomizes the SSRC and zeroes the first CSRC; length is left unchanged.
        initHeader(type, random.nextLong(), 0);
    }

    public int getSequence()
    {
        if (length < 16) return 0;
        // Two bytes are read unsigned, so the range is 0 to 65535.
        return readInt(buffer, 2, 4);
    }

    public long getSsrc()
    {
        if (length < 16) return 0;
        // Returns an unsigned 32-bit value as a long, and callers that compare it with an int cast
        // it first.
        return readLong(buffer, 8, 12);
    }

    public long getTimestamp()
    {
        if (length < 16) return 0;
        return readLong(buffer, 4, 8);
    }
}
