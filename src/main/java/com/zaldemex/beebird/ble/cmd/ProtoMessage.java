/*
 * Pairs a protobuf message with an int type code so both travel together; instances are made
 * through newInstance and read only through getters.
 */
package com.zaldemex.beebird.ble.cmd;

import com.google.protobuf.Message;

/**
 * 自定义Proto类，包含类型和playload
 */
public class ProtoMessage {

    private Message message;
    private int type;

    private ProtoMessage(Message message, int type) {
        this.message = message;
        this.type = type;
    }

    public static ProtoMessage newInstance(Message message, int type) {
        return new ProtoMessage(message, type);
    }

    public Message getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
