/*
 * Fills a 20-byte report in the wrapped buffer: a header byte and 24-bit SSRC at 0-4, an SSRC at
 * 4-8, the packet count at 8-12, senderTag at 12-16 and the elapsed time since startMillis as
 * 16.16 seconds at 16-20.
 */
package com.cymero.sdk.media;

public class SenderReportPacket extends Packet
{
    public long senderTag = 0;
    public long startMillis = 0;

    public SenderReportPacket(byte[] bytes, int i)
    {
        super(bytes, i);
        if (length < 20) length = 20;
    }

    public void setSsrc(int ssrc)
    {
        RtpHeaderWriter.writeInt(ssrc, data, 4, 8);
    }

    public void setHeader(int version, int ssrc)
    {
        data[0] = (byte)(version & 0xff);
        RtpHeaderWriter.writeInt(ssrc, data, 1,4);
    }

    public void setTimestamp(long millis)
    {
        RtpHeaderWriter.writeUnsigned(senderTag, data, 12, 16);
        // For example, 2750 ms elapsed stores 2, then 750 * 65536 / 1000 = 49152, i.e. 0.75.
        int mill = (int)(millis - startMillis);
        RtpHeaderWriter.writeInt(mill / 1000, data, 16, 18);
        mill = mill % 1000;
        mill = (mill * 65536) / 1000;
        RtpHeaderWriter.writeInt(mill, data, 18, 20);
    }

    public void setPacketCount(int packetIndex)
    {
        RtpHeaderWriter.writeInt(packetIndex, data, 8, 12);
    }
}
