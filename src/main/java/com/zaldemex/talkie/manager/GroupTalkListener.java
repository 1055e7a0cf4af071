/*
 * Callbacks through which GroupTalkManager reports group talk activity: speech start and end with
 * display text, saved voice rows, history pages, inserted event messages and replay of the last
 * speech. The text and row arguments are null when the group is not found locally.
 */
package com.zaldemex.talkie.manager;

import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;

import java.util.List;

public interface GroupTalkListener {

    void onMediaInitializedEnd(int selfId, int cid);

    void onSomeoneSpeaking(int userId, int cid, String msg);

    void onSpeakingStart(int userId, int cid, String msg);

    void onSpeakingMsgSaved(int userId, String msg, GroupMsgHistoryEntity historyEntity);

    void onTalkTransmitBroken(int selfId, int cid);

    void onSpeakingEnd(int userId, String msg, GroupMsgHistoryEntity historyEntity);

    void onHistoryLoaded(List<GroupMsgHistoryEntity> histories, int offset);

    void onMsgChanged();

    void onSpeakingEndNoMsg(int userId);

    void onSelfTalkEndNoMsg(int userId);

    void onLastSpeakingStart();

    void onLastSpeakingEnd();

    void onEventMsgInserted(GroupMsgHistoryEntity historyEntity);
}
