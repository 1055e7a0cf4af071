/*
 * Serialises a ProtoMessage's protobuf into a framed packet and writes it to the device through
 * BleManager. The frame is an 8-byte header (0xFE marker, version 1, total length, command id,
 * sequence number), then the payload, then a 2-byte CRC16 over everything before it.
 * BleDataAnalyzer checks the same layout on receipt. The sequence counter is static and advances
 * once per packet across all devices.
 */
package com.zaldemex.beebird.ble.cmd;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.google.protobuf.Message;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.beebird.util.HexUtils;
import com.zaldemex.blelib.protocol.Crc16;

public class BleDataSender {
    /**
     * Runs from 0 to 65534 and then wraps back to 0, because it is taken modulo 0xFFFF.
     */
    private static int sequence = 0;

    public static void send(BleDevice bleDevice, ProtoMessage protoMessage, BleWriteCallback callback) {
        // A null message is ignored without any log. callback may be null, in which case a
        // callback that only logs is used.
        if (protoMessage == null) {
            return;
        }
        int cmdId = protoMessage.getType();
        Message message = protoMessage.getMessage();
        byte[] cmdData = message.toByteArray();
        // For a protobuf message this equals cmdData.length. The array length sizes the packet
        // buffer, and this value sets the header's length field.
        int dataSize = message.getSerializedSize();

        byte[] data = buildPacket(cmdId, cmdData, dataSize);
        byte[] sendData = appendCrc(data, data.length);
        Logger.i("BleDataSender", "send size :" + sendData.length + " data = " + HexUtils.toHexString(sendData));
        if (callback != null) {
            // Both branches write to the same service and characteristic UUID pair and differ only
            // in the callback.
            BleManager.getInstance().write(bleDevice, "0000febd-0000-1000-8000-00805f9b34fb", "0000AEC7-0000-1000-8000-00805f9b34fb",
                    sendData, callback);
        } else {
            BleManager.getInstance().write(bleDevice, "0000febd-0000-1000-8000-00805f9b34fb", "0000AEC7-0000-1000-8000-00805f9b34fb",
                    sendData, new BleWriteCallback() {
                        @Override
                        public void onWriteFailure(BleException exception) {
                            Logger.e("BleDataSender", "onWriteFailure " + exception);
                        }

                        @Override
                        public void onWriteSuccess(int current, int total, final byte[] justWrite) {
                            Logger.i("BleDataSender", "onWriteSuccess" + HexUtils.toHexString(justWrite));

                        }
                    });
        }
    }

    private static byte[] buildPacket(int messageType, byte[] message, int messageSize) {
        // The length field counts the header, the payload and the CRC still to be appended: a
        // 20-byte payload gives 30, while the array built here is only 28 bytes.
        byte[] packet = buildHeader(message.length, messageSize + 8 + 2, messageType, sequence);

        System.arraycopy(message, 0, packet, 8, message.length);

        sequence = (sequence + 1) % 0xFFFF;

        return packet;
    }

    private static byte[] buildHeader(int length, int actualLength, int messageId, int sequence) {
        byte[] header = new byte[8 + length];

        header[0] = (byte) 0xFE;                    //标识
        header[1] = (byte) 0x01;                    //版本号
        BytesUtil.writeLongBigEndian(header, actualLength, 2, 2);   //包总长度
        BytesUtil.writeLongBigEndian(header, messageId, 4, 2);      //命令ID
        // Bytes 6–7 carry the sequence number, after the total length at 2–3 and the command id at
        // 4–5.
        BytesUtil.writeLongBigEndian(header, sequence, 6, 2);

        return header;
    }

    private static byte[] appendCrc(byte[] data, int size) {
        byte[] sendData = new byte[size + 2];
        byte[] crcData = new byte[2];
        // The CRC16 covers the whole header and payload; sendData is that data followed by these
        // two bytes.
        BytesUtil.writeLongBigEndian(crcData, Crc16.calculate(data), 0, 2);
        System.arraycopy(data, 0, sendData, 0, size);
        System.arraycopy(crcData, 0, sendData, size, 2);
        return sendData;
    }
}
