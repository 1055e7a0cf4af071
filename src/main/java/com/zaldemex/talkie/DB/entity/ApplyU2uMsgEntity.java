/*
 * Plain data holder for one message record: sender id, message type, content, timestamp, version,
 * a read flag and a processing state, with a full constructor, an empty one, and getters and
 * setters but no other logic.
 */
package com.zaldemex.talkie.DB.entity;

public class ApplyU2uMsgEntity {

    /**
     * 未处理
     */
    public static final int UNPROCESSED = 0;
    /**
     * 接受申请
     */
    public static final int PROCESSED_ACCEPT = 1;
    /**
     * 拒绝
     */
    public static final int PROCESSED_IGNORE = 2;

    /**
     * Boxed so the key can stay null until the record is given one.
     */
    private Long id;

    private int version;
    private int msgType;
    private long timestamp;
    private long fromId;
    private String msgContent;
    private boolean isReaded;
    /**
     * The UNPROCESSED default applies only through the empty constructor; the full constructor
     * overwrites it with whatever value is passed.
     */
    private int processedState = UNPROCESSED;

    /**
     * Copies every argument as given, with no check that processedState is one of the three
     * constants above.
     */
    public ApplyU2uMsgEntity(Long id, int version, int msgType, long timestamp,
        long fromId, String msgContent, boolean isReaded, int processedState) {
        this.id = id;
        this.version = version;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.fromId = fromId;
        this.msgContent = msgContent;
        this.isReaded = isReaded;
        this.processedState = processedState;
    }

    /**
     * Leaves every field at its Java default except processedState, which starts as UNPROCESSED.
     */
    public ApplyU2uMsgEntity() {
    }

    public long getFromId() {
        return this.fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsReaded() {
        return this.isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getProcessedState() {
        return this.processedState;
    }

    public void setProcessedState(int processedState) {
        this.processedState = processedState;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
