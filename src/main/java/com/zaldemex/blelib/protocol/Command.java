package com.zaldemex.blelib.protocol;

import com.google.protobuf.Message;

/**
 * A command id with its protobuf message: what BleClient sends and what a CommandDecoder hands
 * back for a received frame.
 */
public class Command {
    private final int commandId;
    private final Message message;

    public Command(int commandId, Message message) {
        this.commandId = commandId;
        this.message = message;
    }

    public int getCommandId() {
        return commandId;
    }

    public Message getMessage() {
        return message;
    }
}
