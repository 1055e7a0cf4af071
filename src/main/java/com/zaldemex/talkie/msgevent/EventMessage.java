/*
 * Generic envelope for an event message: a version number, a message type code, a sender id and a
 * text timestamp around a payload of type T. Callers choose T per message type, and nothing here
 * checks that msgType and T agree.
 */
package com.zaldemex.talkie.msgevent;

/**
 * 事件消息
 */
public class EventMessage<T> {
    private int version; //版本号

    private int msgType; //消息类型

    /**
     * Stored as text rather than a number, so comparing or doing arithmetic on times needs parsing
     * first.
     */
    private String timestamp; //时间戳

    private String fromId; //发送人Id

    private T msgContent; //消息数据正文

    /**
     * Leaves the numbers at 0 and the references null, so the object can be filled in later
     * through the setters.
     */
    public EventMessage() {
    }

    public EventMessage(int version, int msgType, String timestamp, String fromId, T msgContent) {
        this.version = version;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.fromId = fromId;
        this.msgContent = msgContent;
    }

    public String getFromId() {
        return fromId;
    }

    public T getMsgContent() {
        return msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMsgContent(T msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
