/*
 * Holds one entry in a group's message history: the group ids, a time, a type, audio fields
 * (owner, raw bytes, byte length, played flag), a tag and event text. Entries order by message
 * time. The class itself does no checking or conversion; callers decide which fields to fill for
 * each type.
 */
package com.zaldemex.talkie.DB.entity;

import androidx.annotation.NonNull;

public class GroupMsgHistoryEntity implements Comparable<GroupMsgHistoryEntity> {
    /**
     * 音频
     */
    public static final int TYPE_AUDIO = 1;
    /**
     * 事件
     */
    public static final int TYPE_EVENT = 2;

    private Long id;
    private Long groupId;
    private String thirdGid;
    private long msgTime;
    /**
     * Callers set this to TYPE_AUDIO or TYPE_EVENT; nothing here checks the value or ties it to
     * which fields are filled.
     */
    private int msgType;

    private Long audioOwner;
    private String audioOwnerThirdUid;
    /**
     * The getter and setter pass the array reference through, so changes made through either one
     * affect the stored bytes.
     */
    private byte[] audioMediaData;
    /**
     * Kept separately from the array and never checked against its length.
     */
    private int audioMediaDataLen;
    private boolean audioIsPlayed;
    private long tag;
    private String eventText;

    /**
     * Stores every argument as given, including the audio array reference.
     */
    public GroupMsgHistoryEntity(Long id, Long groupId, String thirdGid,
        long msgTime, int msgType, Long audioOwner, String audioOwnerThirdUid,
        byte[] audioMediaData, int audioMediaDataLen, boolean audioIsPlayed,
        long tag, String eventText) {
        this.id = id;
        this.groupId = groupId;
        this.thirdGid = thirdGid;
        this.msgTime = msgTime;
        this.msgType = msgType;
        this.audioOwner = audioOwner;
        this.audioOwnerThirdUid = audioOwnerThirdUid;
        this.audioMediaData = audioMediaData;
        this.audioMediaDataLen = audioMediaDataLen;
        this.audioIsPlayed = audioIsPlayed;
        this.tag = tag;
        this.eventText = eventText;
    }

    /**
     * Leaves every field at its Java default: null references, 0 and false.
     */
    public GroupMsgHistoryEntity() {
    }

    public boolean getAudioIsPlayed() {
        return this.audioIsPlayed;
    }

    public void setAudioIsPlayed(boolean audioIsPlayed) {
        this.audioIsPlayed = audioIsPlayed;
    }

    public byte[] getAudioMediaData() {
        return this.audioMediaData;
    }

    public void setAudioMediaData(byte[] audioMediaData) {
        this.audioMediaData = audioMediaData;
    }

    public int getAudioMediaDataLen() {
        return this.audioMediaDataLen;
    }

    public void setAudioMediaDataLen(int audioMediaDataLen) {
        this.audioMediaDataLen = audioMediaDataLen;
    }

    public Long getAudioOwner() {
        return this.audioOwner;
    }

    public void setAudioOwner(Long audioOwner) {
        this.audioOwner = audioOwner;
    }

    public String getAudioOwnerThirdUid() {
        return this.audioOwnerThirdUid;
    }

    public void setAudioOwnerThirdUid(String audioOwnerThirdUid) {
        this.audioOwnerThirdUid = audioOwnerThirdUid;
    }

    public String getEventText() {
        return this.eventText;
    }

    public void setEventText(String eventText) {
        this.eventText = eventText;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgTime() {
        return this.msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTag() {
        return this.tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public String getThirdGid() {
        return this.thirdGid;
    }

    public void setThirdGid(String thirdGid) {
        this.thirdGid = thirdGid;
    }

    /**
     * Ascending by msgTime. Example: an entry at 1000 sorts before one at 2000, and equal times
     * compare as 0, so a stable sort such as Collections.sort keeps their existing order.
     */
    @Override
    public int compareTo(@NonNull GroupMsgHistoryEntity o) {
        return Long.compare(this.getMsgTime(), o.getMsgTime());
    }
}
