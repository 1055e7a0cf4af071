/*
 * Builds a 20-byte report in the wrapped buffer: an NTP-style time at bytes 0-8, a scaled value at
 * 8-12 and the packet and byte counters at 12-20. The counters grow through accumulate until
 * reset, and write copies them out. computeRtt turns a time and a received packet into a
 * difference in 16.16 seconds.
 */
package com.cymero.sdk.media;

public class ReportPacket extends Packet
{
    public int packetCount = 0;
    public int byteCount = 0;

    public ReportPacket(byte[] bytes, int i)
    {
        super(bytes, i);
        if (length < 20) length = 20;
    }

    /**
     * Converts desire_time in ms to NTP form and reads its middle 32 bits as 16.16 seconds. For
     * example, 5500 ms gives 5 + 32768/65536 = 5.5. It then subtracts the 16.16 values at offsets
     * 24 and 28 of last_sr.
     */
    public static float computeRtt(long desire_time, byte[] last_sr)
    {
        float result = 0;
        byte[] desire_ntp = new byte[8];
        ReportPacket.writeNtpTime(desire_ntp, 0, desire_time);

        float self = ReportPacket.readFixedPoint(desire_ntp, 2);
        float last = ReportPacket.readFixedPoint(last_sr, 24);
        float inform = ReportPacket.readFixedPoint(last_sr, 28);
        result = self - last - inform;
        return result;
    }

    private static float readFixedPoint(byte[] bytes, int offset)
    { //treat high half as integer, low half as fraction
        float result = RtpHeaderWriter.readInt(bytes, offset, offset + 2);
        result += (float)(RtpHeaderWriter.readInt(bytes, offset + 2, offset + 4) / ((double)(1 << 16)));
        return result;
    }

    private static void writeNtpTime(byte[] bytes, int offset, long time)
    {
        long high = time / 1000;
        long low = time % 1000;
        // 4294967.296 is 2^32 / 1000, turning milliseconds into a 32-bit binary fraction, so 500
        // ms becomes 0x80000000.
        low = (long)(4294967.296 * low);
        RtpHeaderWriter.writeUnsigned(low, bytes, offset + 4, offset + 8);
        RtpHeaderWriter.writeUnsigned(high, bytes, offset, offset + 4);
    }

    private void setSourceTag(long timeLast)
    {
        RtpHeaderWriter.writeUnsigned(timeLast, data, 8,12);
    }

    public void reset()
    {
        packetCount = 0;
        byteCount = 0;
    }

    public void accumulate(int packets, int octets)
    {
        packetCount += packets;
        byteCount += octets;
    }

    public void write(long tag, int timeLast)
    {
        writeNtpTime(data, 0, tag);
        // timeLast is multiplied by 160 before being stored at bytes 8-12, so 3 becomes 480.
        setSourceTag(timeLast * 160);
        RtpHeaderWriter.writeUnsigned(packetCount, data, 12, 16);
        RtpHeaderWriter.writeUnsigned(byteCount, data, 16, 20);
    }
}
