/*
 * Pairs a command id with the protobuf message decoded from a frame's payload. parse chooses the
 * message type from the id for the three known ids, logs the decoded text and returns an immutable
 * command assembled through the nested Builder. BleDataDispatcher then switches on the same ids to
 * decide which event to post.
 */
package com.zaldemex.beebird.ble.cmd;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.beebird.device.beebird.proto.BeebirdProtos;

public class BleMessageCommand {


    /**
     * These ids must match the command-id field that the frame header carries and the cases in
     * BleDataDispatcher.dispatch.
     */
    public static final int CMD_BLE_CONN = 1001; //蓝牙配网过程连接信息
    public static final int CMD_BEEBIRD_WIFIPARAM = 1002;  //WiFi连接信息
    public static final int CMD_BLE_WIFI_SCANITEM = 1003;   //WiFi扫描信息
    private final int cmdId;

    private final Message message;

    public BleMessageCommand(BleMessageCommand.Builder builder) {
        this.cmdId = builder.cmdId;
        this.message = builder.message;
    }

    /**
     * An id outside the three constants is not an error: the command comes back with that id and a
     * null message. A malformed payload makes parseFrom throw InvalidProtocolBufferException,
     * which propagates to the caller.
     */
    public static BleMessageCommand parse(byte[] data, int cmdId) throws InvalidProtocolBufferException {
        BleMessageCommand.Builder builder = new BleMessageCommand.Builder();
        Message message;
        builder.setCmdId(cmdId);

        switch (cmdId) {

            case CMD_BLE_CONN:
                message = BeebirdProtos.BLE_CONN.parseFrom(data);
                Logger.i("BleMsgCmd", "BLE_CONN:\n" + message.toString());
                builder.setMessage(message);
                break;
            case CMD_BEEBIRD_WIFIPARAM:
                message = BeebirdProtos.BEEBIRD_WIFIPARAM.parseFrom(data);
                Logger.i("BleMsgCmd", "BEEBIRD_WIFIPARAM:\n" + message.toString());
                builder.setMessage(message);
                break;

            case CMD_BLE_WIFI_SCANITEM:
                message = BeebirdProtos.BEEBIRD_WIFI_SCANITEM.parseFrom(data);
                Logger.i("BleMsgCmd", "BEEBIRD_WIFI_SCANITEM:\n" + message.toString());
                builder.setMessage(message);
                break;

        }

        return builder.build();
    }

    public Message getMessage() {
        return message;
    }

    public int getCmdId() {
        return cmdId;
    }

    /**
     * Mutable holder for the two final fields. Its setters return the builder so calls can be
     * chained, and each build call copies the current values into a new command.
     */
    public static class Builder {
        private int cmdId;
        private Message message;

        public BleMessageCommand.Builder setCmdId(int commandId) {
            this.cmdId = commandId;
            return this;
        }

        public BleMessageCommand.Builder setMessage(Message message) {
            this.message = message;

            return this;
        }

        public BleMessageCommand build() {
            return new BleMessageCommand(this);
        }
    }
}
