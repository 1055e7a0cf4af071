/*
 * Reassembles framed BLE notifications into whole messages, checks each frame's CRC16 and hands
 * the decoded protobuf command to BleDataDispatcher. A chunk of more than 8 bytes that starts with
 * 0xFE opens a frame whose total length comes from its header. Later chunks are appended until
 * that length is reached. One shared instance holds the buffer and counters for every call,
 * whatever device the call comes from.
 */
package com.zaldemex.beebird.ble.cmd;

import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.beebird.util.HexUtils;
import com.zaldemex.blelib.protocol.Crc16;

/**
 * 蓝牙接收数据分析类
 */
public class BleDataAnalyzer {
    private static BleDataAnalyzer instance;

    private byte[] buffer;

    private int frameLength = 0;

    private int receivedLength = 0;

    private int cmdId = 0;

    private BleDataAnalyzer() {
    }

    public static BleDataAnalyzer getInstance() {
        if (instance == null) {
            instance = new BleDataAnalyzer();
        }

        return instance;
    }

    private void reset() {
        frameLength = 0;
        receivedLength = 0;
        cmdId = 0;
    }

    public void analyze(BleDevice bleDevice, byte[] incomingData) {
        Logger.i("BleDataAnalyze", "mac：" + bleDevice.getMac() + " incomingData:" + HexUtils.toHexString(incomingData));
        try {
            // A new start marker discards any partial frame. A chunk of 8 bytes or fewer is never
            // taken as a start, even if it begins with 0xFE.
            if (incomingData.length > 8 && incomingData[0] == (byte) 0xFE) {
                reset();

                frameLength = BytesUtil.readShortAt2(incomingData);
                receivedLength = incomingData.length;
                cmdId = BytesUtil.readShortAt4(incomingData);

                // Rejects a frame too short to hold the 8-byte header plus the 2-byte CRC, and a
                // first chunk longer than its declared total.
                if (frameLength < 8 + 2 || frameLength < incomingData.length) {
                    Log.d("BleDataAnalyze", "invalid frame length:" + frameLength);
                    reset();
                    return;
                }

                buffer = new byte[frameLength];
                System.arraycopy(incomingData, 0, buffer, 0, incomingData.length);
            } else {
                // Continuation chunk. Before any frame has started, buffer is null, and a chunk
                // that would run past the buffer's end makes the copy throw; either exception is
                // caught below and the chunk is dropped.
                System.arraycopy(incomingData, 0, buffer, receivedLength, incomingData.length);

                receivedLength += incomingData.length;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Example: a 30-byte frame that arrives as chunks of 20 and 10 bytes gives receivedLength
        // 20, then 30. The CRC is computed over bytes 0–27 and compared with bytes 28–29 read high
        // byte first, and bytes 8–27 (20 bytes) become the protobuf payload.
        if (receivedLength != 0 && receivedLength == frameLength) {
            byte[] crcData = new byte[frameLength - 2];
            System.arraycopy(buffer, 0, crcData, 0, crcData.length);

            byte[] crc16 = new byte[2];
            System.arraycopy(buffer, frameLength - 2, crc16, 0, crc16.length);

            if (Crc16.calculate(crcData) == (((crc16[0] & 0xFF) << 8) | (crc16[1] & 0xFF))) {
                byte[] data = new byte[frameLength - 8 - 2];
                System.arraycopy(buffer, 8, data, 0, data.length);
                try {
                    Log.d("BleDataAnalyze", "mCmdId:" + cmdId);
                    // parse throws for a malformed payload, which is logged and the frame dropped;
                    // an unknown cmdId still yields a command, with a null message.
                    BleMessageCommand command = BleMessageCommand.parse(data, cmdId);

                    BleDataDispatcher.getInstance().dispatch(bleDevice, command);
                } catch (InvalidProtocolBufferException e) {
                    Log.d("BleDataAnalyze", "parse protobuf error!!!");
                    e.printStackTrace();
                }
            } else {
                Log.d("BleDataAnalyze", "Crc16 check error!");
            }
        }
    }
}
