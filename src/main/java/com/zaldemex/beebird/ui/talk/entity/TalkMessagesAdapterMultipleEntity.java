package com.zaldemex.beebird.ui.talk.entity;

import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;

/**
 * One row of the talk message list: 101 audio from another member, 102 my own audio, 103 an event
 * message. audioState is 1 stopped, 2 playing, 3 still being spoken (no saved message yet).
 */
public class TalkMessagesAdapterMultipleEntity {

    private int type;
    private int audioState;
    private long msgTime;
    private HisMsgMemberEntity hisMember;
    private GroupMsgHistoryEntity historyEntity;

    public TalkMessagesAdapterMultipleEntity(int type, int audioState, long msgTime,
                                             HisMsgMemberEntity hisMember, GroupMsgHistoryEntity historyEntity) {
        this.type = type;
        this.audioState = audioState;
        this.msgTime = msgTime;
        this.hisMember = hisMember;
        this.historyEntity = historyEntity;
    }

    public int getType() {
        return type;
    }

    public int getAudioState() {
        return audioState;
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public HisMsgMemberEntity getHisMember() {
        return hisMember;
    }

    public GroupMsgHistoryEntity getHistoryEntity() {
        return historyEntity;
    }

    public void setHistoryEntity(GroupMsgHistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }
}
