/*
 * Turns talk and playback events into group message history. Each received speech is stored as a
 * row, and the start and end of a turn are announced to GroupTalkListeners with text built from
 * the member's display name. Two tags track the current speaker's turn and the local account's
 * turn. lastSavedMsg holds the newest stored speech until an end event with the same tag claims
 * it, updates the recent-group preview and hands it to listeners. History pages load through an
 * RxJava chain, while speech and event rows are inserted on the calling thread.
 */
package com.zaldemex.talkie.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cymero.tlDev.entity.CallEvent;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.R;
import com.zaldemex.talkie.connection.MediaEventDispatcher;
import com.zaldemex.talkie.connection.PlaybackEventDispatcher;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("CheckResult")
public class GroupTalkManager implements PlaybackEventDispatcher.PlaybackListener, MediaEventDispatcher.MediaListener {
    private static final String TAG = "y0";
    private static GroupTalkManager instance = null;

    public static GroupTalkManager getInstance() {
        if (instance == null) {
            instance = new GroupTalkManager();
        }
        return instance;
    }

    private Set<GroupTalkListener> listeners = new HashSet<>();

    private GroupTalkManager() {
    }

    /**
     * Channel id from the latest speaking start or own talk confirm. The end handlers use it, not
     * their own arguments, to look up the group and update its preview.
     */
    private int groupId;
    /**
     * Tag of the turn announced by onSomeoneSpeaking, or -1 when none; only a matching
     * onThatoneSayOver clears it.
     */
    private int speakingTag = -1;
    /**
     * Tag of the turn confirmed by onTalkRequestConfirm, or -1 when none; only a release with the
     * same tag acts on it.
     */
    private int talkTag = -1;
    /**
     * Newest stored speech row, waiting for an end event with its tag. A newer speech replaces it
     * first, and then the older turn's end finds no match and reports the no-message variant.
     */
    private GroupMsgHistoryEntity lastSavedMsg;

    /**
     * Ignores the event unless c and b are positive and f is non-null. The row keeps f, f.length
     * and the current time in millis, and it becomes lastSavedMsg. The insert finishes before
     * listeners get onMsgChanged.
     */
    @Override
    public void onNewSpeakingCaught(CallEvent callEvent) {
        if (callEvent != null && callEvent.c > 0 && callEvent.b > 0 && callEvent.f != null) {
            Logger.d(TAG, "onNewSpeakingCatched data length:" + callEvent.f.length);
            lastSavedMsg = new GroupMsgHistoryEntity(null, null, String.valueOf(callEvent.c),
                    System.currentTimeMillis(), 1, null, String.valueOf(callEvent.b),
                    callEvent.f, callEvent.f.length, callEvent.a, callEvent.d, null);
            TalkieDBInterface.instance().insertGroupMsgHistory(lastSavedMsg);
            for (GroupTalkListener listener : listeners) {
                listener.onMsgChanged();
            }
        }
    }

    @Override
    public void onPlayStopped(int i) {
        Logger.d(TAG, "onPlayStopped, tag:" + i);
    }

    @Override
    public void onStartPlaying(int userId, int cid, int tag) {
        Logger.d(TAG, "onStartPlaying, tag:" + tag);
    }

    @Override
    public void onPlayLastSpeaking(int userId, int cid) {
        Logger.d(TAG, "onPlayLastSpeaking");
        for (GroupTalkListener listener : listeners) {
            listener.onLastSpeakingStart();
        }
    }

    @Override
    public void onPlayLastSpeakingEnd(int userId) {
        Logger.d(TAG, "onPlayLastSpeakingEnd");
        for (GroupTalkListener listener : listeners) {
            listener.onLastSpeakingEnd();
        }
    }

    /**
     * Tag 0, or any tag other than speakingTag, is ignored, so a repeated or stale end does
     * nothing. On a match the turn is cleared, and the saved row with the same tag is claimed;
     * otherwise listeners get onSpeakingEndNoMsg.
     */
    @Override
    public void onThatoneSayOver(int userId, int tag) {
        Logger.d(TAG, "onThatoneSayOver\uff0cspeaker:" + userId + " tag:" + tag);
        if (tag == 0) {
            return;
        }
        if (speakingTag == tag) {
            speakingTag = -1;
            if (lastSavedMsg != null && lastSavedMsg.getTag() == tag) {
                // Known group and member: the display name builds the preview, which updates the
                // recent-group entry and goes to listeners with the row. Unknown member: no one is
                // told. Unknown group: listeners get nulls.
                if (GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId)) != null) {
                    GroupMemberEntity memberEntity = GroupMemberManager.getInstance().findGroupMember(String.valueOf(groupId), String.valueOf(userId));
                    if (memberEntity != null) {
                        String recentContactMsg = UIUtils.getString(R.string.message_type_talk, memberEntity.getDisplayNickname());
                        RecentGroupManager.getInstance().updateLastMessage(groupId, recentContactMsg, System.currentTimeMillis());
                        for (GroupTalkListener listener : listeners) {
                            listener.onSpeakingEnd(userId, recentContactMsg, lastSavedMsg);
                        }
                    }
                } else {
                    for (GroupTalkListener listener : listeners) {
                        listener.onSpeakingEnd(userId, null, null);
                    }
                }
                // Cleared on every claimed path, so the same row cannot be handed out twice.
                lastSavedMsg = null;
            } else {
                for (GroupTalkListener listener : listeners) {
                    listener.onSpeakingEndNoMsg(userId);
                }
            }
        }
    }

    @Override
    public void onTalkTransmitBroken(int userId, int cid) {
        for (GroupTalkListener listener : listeners) {
            listener.onTalkTransmitBroken(userId, cid);
        }
    }

    @Override
    public void onMediaInitializedEnd(int userId, int cid) {
        for (GroupTalkListener listener : listeners) {
            listener.onMediaInitializedEnd(userId, cid);
        }
    }

    /**
     * Tag 0 is ignored, and a repeat of the current speakingTag is dropped, so each turn is
     * announced once. The fourth argument is not read.
     */
    @Override
    public void onSomeoneSpeaking(int userId, int cid, int tag, int requestId) {
        Logger.d(TAG, "onSomeoneSpeaking:" + userId + " tag:" + tag);
        if (tag == 0) {
            return;
        }
        if (speakingTag == tag) {
            return;
        }
        speakingTag = tag;
        groupId = cid;
        // Known group and member: listeners get the is-speaking text with the display name.
        // Unknown member: nothing is sent. Unknown group: the text is null.
        if (GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId)) != null) {
            GroupMemberEntity memberEntity = GroupMemberManager.getInstance().findGroupMember(String.valueOf(cid), String.valueOf(userId));
            if (memberEntity != null) {
                String recentContactMsg =
                        UIUtils.getString(R.string.message_type_talk, memberEntity.getDisplayNickname());
                String eventContent = UIUtils.getString(R.string.message_type_is_speaking,
                        memberEntity.getDisplayNickname());
                for (GroupTalkListener listener : listeners) {
                    listener.onSomeoneSpeaking(userId, cid, eventContent);
                }
            }
        } else {
            for (GroupTalkListener listener : listeners) {
                listener.onSomeoneSpeaking(userId, cid, null);
            }
        }
    }

    /**
     * Works like onThatoneSayOver for the local turn: tag 0 and any tag other than talkTag are
     * ignored, and a match clears talkTag and then either claims the saved row or reports
     * onSelfTalkEndNoMsg.
     */
    @Override
    public void onTalkReleaseConfirm(int userId, int tag) {
        Logger.d(TAG, "on self talk end");
        if (tag == 0) {
            return;
        }
        if (talkTag == tag) {
            talkTag = -1;
            if (lastSavedMsg != null && lastSavedMsg.getTag() == tag) {
                if (GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId)) != null) {
                    // Preview text is built with the is_me string only when the uid equals the
                    // cached account. For any other uid no listener is told, but the row is still
                    // released.
                    if (userId == UserCache.getTLAccount()) {
                        String recentContactMsg =
                                UIUtils.getString(R.string.message_type_talk, UIUtils.getString(R.string.is_me));

                        RecentGroupManager.getInstance().updateLastMessage(groupId, recentContactMsg, System.currentTimeMillis());
                        for (GroupTalkListener listener : listeners) {
                            listener.onSpeakingMsgSaved(userId, recentContactMsg, lastSavedMsg);
                        }
                    }
                } else {
                    for (GroupTalkListener listener : listeners) {
                        listener.onSpeakingMsgSaved(userId, null, null);
                    }
                }
                lastSavedMsg = null;
            } else {
                for (GroupTalkListener listener : listeners) {
                    listener.onSelfTalkEndNoMsg(userId);
                }
            }
        }
    }

    /**
     * There is no duplicate check here: each nonzero tag overwrites talkTag and groupId, so after
     * a newer confirm, the earlier turn's release is ignored.
     */
    @Override
    public void onTalkRequestConfirm(int userId, int cid, int tag, boolean granted) {
        Logger.d(TAG, "on self start talking");
        if (tag == 0) {
            return;
        }
        talkTag = tag;
        groupId = cid;
        if (GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId)) != null) {
            // In a known group, a start is announced only for the cached account's uid. In an
            // unknown group any uid is announced, with null text.
            if (userId == UserCache.getTLAccount()) {
                String recentContactMsg =
                        UIUtils.getString(R.string.message_type_talk, UIUtils.getString(R.string.is_me));
                String eventContent = UIUtils.getString(R.string.message_type_is_speaking,
                        UIUtils.getString(R.string.is_me));
                for (GroupTalkListener listener : listeners) {
                    listener.onSpeakingStart(userId, cid, eventContent);
                }
            }
        } else {
            for (GroupTalkListener listener : listeners) {
                listener.onSpeakingStart(userId, cid, null);
            }
        }
    }

    public void removeListener(GroupTalkListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Because of Observable.defer, the query runs at subscription under the schedulers that
     * Transformer.applySchedulers() applies, not at call time. The page is reversed in place
     * before delivery, so listeners get rows in the opposite order to the query's, and a null
     * result delivers nothing.
     */
    public void loadGroupMsgSection(String gId, int offset, int count) {
        Observable.defer(() -> {
                    return Observable.just(TalkieDBInterface.instance().loadGroupMsgSectionHistory(gId, offset, count));
                })
                .compose(Transformer.applySchedulers())
                .subscribe(groupMsgHistoryEntities -> {
                    if (groupMsgHistoryEntities != null) {
                        Collections.reverse(groupMsgHistoryEntities);
                        for (GroupTalkListener listener : listeners) {
                            listener.onHistoryLoaded(groupMsgHistoryEntities, offset);
                        }
                    }
                }, throwable -> {

                });
    }

    public String loadLastEventMsg(String gThirdId, long time) {
        return TalkieDBInterface.instance().loadTheEventMsgLastThanCurTimeStamp(gThirdId, time);
    }

    public void clearGroupMsg(String gid) {
        TalkieDBInterface.instance().clearSingleGroupMsg(gid);
    }

    /**
     * Null or empty text is ignored, and group must not be null. The row gets type 2, the given
     * time and the text. After the insert, each listener gets onMsgChanged and then
     * onEventMsgInserted.
     */
    public void saveEventMsg(GroupEntity group, String eventMsg, long time) {
        if (TextUtils.isEmpty(eventMsg)) {
            return;
        }
        GroupMsgHistoryEntity historyEntity = new GroupMsgHistoryEntity();
        historyEntity.setGroupId(group.getGroupId());
        historyEntity.setThirdGid(group.getThirdGid());
        historyEntity.setMsgTime(time);
        historyEntity.setMsgType(2);
        historyEntity.setEventText(eventMsg);
        TalkieDBInterface.instance().insertGroupMsgHistory(historyEntity);
        for (GroupTalkListener listener : listeners) {
            listener.onMsgChanged();
            listener.onEventMsgInserted(historyEntity);
        }
    }

    public void addListener(GroupTalkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
