package com.zaldemex.talkie.http.entity;

/**
 * A stored or sent message (/msg/sendMsg, /msg/queryAll): its id and the EventMessage JSON text.
 */
public class MsgInfoEntity {
    private String msgId;
    private String msg;

    public String getMsgId() {
        return msgId;
    }

    public String getMsg() {
        return msg;
    }
}
