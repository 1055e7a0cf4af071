/*
 * Holds a byte array and a used length that the constructor raises to at least 4.
 */
package com.cymero.sdk.media;

public class Packet
{
    public byte[] data;
    public int length;

    public Packet(byte[] b, int i)
    {
        data = b;
        length = i;
        if (length < 4) length = 4;
    }
}
