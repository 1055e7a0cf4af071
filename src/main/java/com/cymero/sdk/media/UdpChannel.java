/*
 * Sends and receives datagrams on a given DatagramSocket, either to the fixed remote set at
 * construction or to an explicit address. receive and sendPacket reuse one DatagramPacket, so the
 * source getters report whatever that packet last held: the sender after receive, or the fixed
 * remote after sendPacket.
 */
package com.cymero.sdk.media;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A channel to send or receive data over the network.
 */
public class UdpChannel
{
    private DatagramPacket packet;
    private DatagramSocket socket;
    private InetAddress remoteAddress;
    private int remotePort;

     UdpChannel(DatagramSocket socket2)
     {
        this.socket = socket2;
        remoteAddress = null;
        remotePort = 0;

        // This one-byte placeholder buffer is replaced by receive and sendPacket before use.
        packet = new DatagramPacket(new byte[1], 1);
    }

    UdpChannel(DatagramSocket socket2, InetAddress address, int port)
    {
        this.socket = socket2;
        remoteAddress = address;
        remotePort = port;

        packet = new DatagramPacket(new byte[1], 1);
    }

    InetAddress getSourceAddress()
    {
        return packet.getAddress();
    }

    int getSourcePort()
    {
        return packet.getPort();
    }

    int receive(RtpPacket packet) throws IOException
    {
        this.packet.setData(packet.buffer);
        // The full array capacity is set before each receive because DatagramSocket.receive
        // shrinks the packet length to the received size.
        this.packet.setLength(packet.buffer.length);

        socket.receive(this.packet);
        // Stores the raw datagram size, which may be below RtpPacket's 16-byte minimum.
        packet.length = this.packet.getLength();
        return packet.length;
    }

    void send(RtpHeaderWriter packet) throws IOException
    {
        DatagramPacket p = new DatagramPacket(packet.buffer, packet.length,
            remoteAddress, remotePort);
        socket.send(p);
    }

    void sendTo(RtpHeaderWriter packet, InetAddress addr, int port) 
        throws IOException
    {
        DatagramPacket p = new DatagramPacket(packet.buffer, packet.length, 
            addr, port);
        socket.send(p);
    }

    void sendPacket(RtpPacket packet) throws IOException
    {
        this.packet.setData(packet.buffer);
        this.packet.setLength(packet.length);

        this.packet.setAddress(remoteAddress);
        this.packet.setPort(remotePort);
        socket.send(this.packet);
    }
}
