/*
 * Builds a 12-byte RTP-style header in a caller's buffer and appends a Packet body padded to a
 * 32-bit boundary. It also holds the static big-endian read and write helpers that the other
 * packet classes call. The constructor clamps length and init resets it to 12, so the first
 * setPayload appends right after the header.
 */
package com.cymero.sdk.media;

/**
 * Writes an RTP header to a byte array. <br /><br />
 * 
 * See also RtpPacket class.
 */
public class RtpHeaderWriter
{
    byte[] buffer;
    int length;

    /**
     * Sets or clears one bit; clearing ORs the bit in and then XORs it out, so clearing bit 5 of
     * 0x20 gives 0.
     */
    public static byte setBit(boolean flag, byte b, int index)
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

    /**
     * The result of readLong is cast to int, so a 4-byte value of 0x80000000 or more comes back
     * negative.
     */
    public static int readInt(byte[] bytes, int start, int end)
    {
        return (int)readLong(bytes, start, end);
    }

    public static void writeInt(int i, byte[] b, int start, int end)
    {
        writeUnsigned(i, b, start, end);
    }

    private void writeSsrc(long ssrc)
    {
        if (length < 12) return;
        writeUnsigned(ssrc, buffer, 8,12);
    }

    /**
     * Writes big-endian from end - 1 down to start and keeps only the low end - start bytes. For
     * negative values, % 256 and the arithmetic shift still yield the two's-complement bytes, so
     * -2 over two bytes gives 0xFF 0xFE.
     */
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

    /**
     * Big-endian and unsigned per byte; a range over 8 bytes shifts the earliest bytes out.
     */
    public static long readLong(byte[] bytes, int start, int end)
    {
        long result = 0;
        for (int i = start; i < end; i++)
            result = (result << 8) + (bytes[i] & 0x000000ff);
        return result;
    }

    public RtpHeaderWriter(byte[] b, int l)
    {
        buffer = b;
        length = l;
        if (length < 12) length = 12;

        // The clamp only lets init's setters pass their length checks; init itself ends by setting
        // length to 12.
        init(15, 0, 0);
    }

    private void writeTimestamp(long tag)
    {
        if (length < 12) return;
        writeUnsigned(tag, buffer, 4, 8);
    }

    private void setPayloadType(int type)
    {
        if (length < 12) return;
        buffer[1] = (byte)(type & 0xff);
    }

    public int getLength()
    {
        return length;
    }

    public void setSequence(int sequence)
    {
        if (length < 12) return;
        writeInt(sequence, buffer, 2,4);
    }

    public void init(int type, long tag, int ssrc)
    {
        setVersion(2);
        setPadding(false);
        setCount(0);
        setPayloadType(type);
        setSequence(1);
        writeTimestamp(tag);
        writeSsrc(ssrc);
        length = 12;
    }

    /**
     * Appends rtcp.data up to rtcp.length after the current length, zero-pads to a multiple of 4
     * and sets the padding bit to match. It then stores the size in 32-bit words minus one in
     * bytes 2-4 through setSequence. For example, 12 + 22 = 34 bytes pads by 2 to 36 and writes 8.
     * The buffer must hold the padded size.
     */
    public void setPayload(Packet rtcp)
    {
        int len = getLength();
        for (int i = 0; i < rtcp.length; i++)
        {
            buffer[len + i] = rtcp.data[i];
        }
        length = len + rtcp.length;
        int pad = length % 4;
        if (pad != 0)
        {
            pad = 4 - pad;
            for (int i = 0; i < pad; ++i)
            {
                buffer[length + i] = 0;
            }
            setPadding(true);
        }
        else
            setPadding(false);
        int lenInInt = (length + pad) / 4;
        setSequence(lenInInt - 1);
        length += pad;
    }

    public void setPadding(boolean padding)
    {
        if (length < 12) return;
        buffer[0] = setBit(padding, buffer[0], 5);
    }

    public void setCount(int count)
    {
        if (length < 12) return;
        // Keeps the top 3 bits (version and padding) and writes a 5-bit count.
        buffer[0] = (byte)((buffer[0] & 0xe0) | (count & 0x1f));
    }

    public void setVersion(int version)
    {
        if (length < 12) return;
        // Keeps the low 6 bits and puts the 2-bit version in the top two.
        buffer[0] = (byte)((buffer[0] & 63) | ((version & 3) << 6));
    }
}
