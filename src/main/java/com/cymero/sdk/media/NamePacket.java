/*
 * Writes a name record into the wrapped buffer, whose length the constructor raises to at least 4:
 * type byte 1 at index 0, the name length at index 1, then the name's bytes from index 2.
 */
package com.cymero.sdk.media;

public class NamePacket extends Packet
{
    public NamePacket(byte[] b, int i)
    {
        super(b, i);
        if (length < 4) length = 4;
    }

    public void setName(String name)
    {
        byte[] name_b = name.getBytes();
        int length_name = name_b.length;
        //set type and length
        RtpHeaderWriter.writeInt(1, data, 0, 1);
        // The end index is exclusive, so only the low byte of the name length lands at index 1;
        // getBytes uses the platform default charset.
        RtpHeaderWriter.writeInt(length_name, data, 1, 2);

        for (int i = 0; i < length_name; i++)
            data[i + 2] = name_b[i];
        length = 2 + length_name;
    }
}
