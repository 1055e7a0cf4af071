/*
 * Keeps the message list of one group's push-to-talk chat in step with history pages, live
 * speaking callbacks and member presence updates, and drives the view's adapter and scrolling from
 * them. The group must be set through assignGroup or setGroup first, because almost every callback
 * compares its id with the group's third gid. History requests go out through GroupTalkManager in
 * pages of 20 and come back in onHistoryLoaded, which puts them in front of the list. A live talk
 * appends a pending entry in state 3, and the matching end callback either fills it with the saved
 * message or removes it. Rows share member objects from memberCache, and those members take their
 * online flag from onlineStatus.
 */
package com.zaldemex.beebird.ui.talk.presenter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.talk.entity.HisMsgMemberEntity;
import com.zaldemex.beebird.ui.talk.entity.TalkMessagesAdapterMultipleEntity;
import com.zaldemex.beebird.ui.talk.view.TalkMessagesView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupTalkListener;
import com.zaldemex.talkie.manager.GroupTalkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Message types: 101 other member's audio, 102 own audio, 103 info message.
// Audio states: 1 stopped, 2 playing, 3 pending.
public class GroupTalkPresenter extends BasePresenter<TalkMessagesView> implements GroupTalkListener, GroupMemberListener {
    private static final String TAG = "l";

    private GroupEntity group;
    /**
     * Offset of the history page to request. loadLatestMessages and clearMessages set it to 0,
     * each older page adds 20, and each onMsgChanged adds 1. Example: after the latest page and
     * one new message it is 1, so the next older page asks from 21.
     */
    private int historyOffset;
    /**
     * Kept oldest first: history pages are inserted at index 0 and live talks are appended at the
     * end.
     */
    private ArrayList<TalkMessagesAdapterMultipleEntity> messages = new ArrayList<>();
    /**
     * Keyed by the member's third uid as a decimal string, which the presence callbacks parse back
     * to an int to look up onlineStatus.
     */
    private HashMap<String, HisMsgMemberEntity> memberCache = new HashMap<>();
    /**
     * Keyed by member third uid; a uid with no entry reads as offline.
     */
    private SparseBooleanArray onlineStatus = new SparseBooleanArray();
    /**
     * The live entry appended when a talk starts, still in state 3, waiting for its end callback;
     * null when no talk is open.
     */
    private TalkMessagesAdapterMultipleEntity pendingMessage;
    /**
     * The entry whose history audio was last started by toggleAudioPlayback.
     */
    private TalkMessagesAdapterMultipleEntity playingMessage;

    @Override
    public void onLastSpeakingStart() {
        // toggleAudioPlayback only records playingMessage, so the row switches to state 2 here,
        // once the media layer reports that playback started.
        if (playingMessage != null) {
            playingMessage.setAudioState(2);
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 根据消息列表的某条数据，构建用户详情数据
     *
     * @param position index of message in messages list
     * @return UserDetailEntity
     */
    public UserDetailEntity buildUserDetail(int position) {
        // An index outside the list throws here.
        TalkMessagesAdapterMultipleEntity message = messages.get(position);
        // Info rows carry no member, so there is no detail to build and the caller gets null.
        if (message.getType() == 103) {
            return null;
        }
        GroupMemberEntity member = message.getHisMember().getMember();
        UserDetailEntity entity = new UserDetailEntity();
        entity.setUserId(member.getUserId());
        entity.setThirdUid(member.getThirdUid());
        entity.setNickname(member.getNickname());
        entity.setNicknameIn(member.getNicknameIn());
        entity.setAvatar(member.getAvatar());
        entity.setPhone(member.getPhone());
        entity.setUserType(member.getUserType());
        // Type 0 takes the nickname, alias and friend flag from the local user record. With no
        // record, it uses the logged-in user's cached profile only when this member is the current
        // account.
        if (member.getUserType() == 0) {
            UserEntity userEntity = FriendManager.getInstance().loadUserById(member.getUserId());
            if (userEntity != null) {
                entity.setNickname(userEntity.getNickname());
                entity.setAlias(userEntity.getAlias());
                entity.setMyFriend(userEntity.getIsMyFriend());
            } else {
                if (member.getUserId().equals(UserCache.getAccount())) {
                    entity.setNickname(UserCache.getUserInfo().getNickname());
                    entity.setPhone(UserCache.getUserInfo().getPhone());
                    entity.setMyFriend(true);
                }
            }
        } else if (member.getUserType() == 1) {
            BindDeviceEntity deviceEntity = AppDBInterface.instance().loadDeviceByUserId(member.getUserId());
            if (deviceEntity != null) {
                entity.setNickname(deviceEntity.getDeviceName());
                entity.setMyBindDevice(true);
            }
        }
        return entity;
    }

    public void assignGroup(GroupEntity group) {
        this.group = group;
    }

    // 收到某一频道所有成员的在线状态更新提醒
    @Override
    public void onContactPresenceChanged(int tlGid, SparseBooleanArray presents) {
        Logger.d(TAG, "onAllMembersPresentStatusGet");
        // Events for other groups are ignored; a third gid that is not numeric throws
        // NumberFormatException.
        if (tlGid == Integer.parseInt(group.getThirdGid())) {
            // The whole presence map is replaced, then pushed onto every cached member so their
            // rows match it.
            onlineStatus = presents;
            for (Map.Entry<String, HisMsgMemberEntity> entry : memberCache.entrySet()) {
                entry.getValue().setOnline(onlineStatus.get(Integer.parseInt(entry.getKey()), false));
            }
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Resets all per-list state, including pending and playing entries, so later end callbacks for
     * an earlier talk find no pending entry and return early.
     */
    public void clearMessages() {
        messages.clear();
        memberCache.clear();
        historyOffset = 0;
        pendingMessage = null;
        playingMessage = null;
        getView().getMessagesAdapter().removeAllHeaderView();
        getView().getMessagesAdapter().notifyDataSetChanged();
    }

    public ArrayList<TalkMessagesAdapterMultipleEntity> getMessages() {
        return messages;
    }

    public void loadLatestMessages() {
        // onHistoryLoaded inserts pages without checking for duplicates, so reloading the latest
        // page onto a list that is not empty repeats rows; clearMessages empties it.
        historyOffset = 0;
        GroupTalkManager.getInstance().loadGroupMsgSection(group.getThirdGid(), historyOffset, 20);
    }

    public void loadOlderMessages() {
        // Moves one page further back; the request is answered through onHistoryLoaded with this
        // offset.
        historyOffset += 20;
        GroupTalkManager.getInstance().loadGroupMsgSection(group.getThirdGid(), historyOffset, 20);
    }

    @Override
    public void onSelfTalkEndNoMsg(int errCode) {
        // The entry can be removed only while a pending entry exists; that also means the list is
        // not empty, so reading the last element is in range.
        if (pendingMessage == null) {
            return;
        }
        TalkMessagesAdapterMultipleEntity lastMessage = messages.get(messages.size() - 1);
        // The pending row is removed only if it is still the last row, has the same type and user,
        // and is still in state 3; otherwise the list is left as it is.
        if (lastMessage.getType() == pendingMessage.getType()
                && lastMessage.getHisMember().getMember().getUserId().equals(pendingMessage.getHisMember().getMember().getUserId())
                && lastMessage.getAudioState() == 3) {
            getView().getMessagesAdapter().remove(messages.size() - 1);
        }
        // Cleared in every case so that a later end callback does not act on this talk.
        pendingMessage = null;
    }

    @Override
    public void onLastSpeakingEnd() {
        // If a tap in toggleAudioPlayback already set the row to 1, nothing is refreshed again
        // here.
        if (playingMessage != null && playingMessage.getAudioState() == 2) {
            playingMessage.setAudioState(1);
            getView().getMessagesAdapter().notifyDataSetChanged();
            playingMessage = null;
        }
    }

    public void toggleAudioPlayback(int position) {
        try {
            // Any error, such as a bad index or a row with no history entity, is printed and
            // swallowed, leaving the state unchanged.
            TalkMessagesAdapterMultipleEntity message = messages.get(position);
            if (message.getType() == 103) {
                return;
            }
            // Pending rows have no audio yet and cannot be played.
            if (message.getAudioState() == 3) {
                return;
            }
            // stop current playing
            if (message.getAudioState() == 2) {
                // Tapping the row that is playing stops it.
                message.setAudioState(1);
                TlManager.getInstance().stopMedia();
                getView().getMessagesAdapter().notifyDataSetChanged();
                return;
            }
            // stop last playing
            if (playingMessage != null && playingMessage.getAudioState() == 2) {
                // The old row only changes its displayed state here; stopMedia below stops the
                // actual sound, so only one clip plays at a time.
                playingMessage.setAudioState(1);
            }
            TlManager.getInstance().stopMedia();
            // State 2 is set later by onLastSpeakingStart, not here.
            TlManager.getInstance().playMediaData(message.getHistoryEntity().getAudioMediaData());
            this.playingMessage = message;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSpeakingEndNoMsg(int errCode) {
        // Same removal rule as onSelfTalkEndNoMsg, applied when another member's talk ends without
        // a saved message.
        if (pendingMessage == null) {
            return;
        }
        TalkMessagesAdapterMultipleEntity lastMessage = messages.get(messages.size() - 1);
        if (lastMessage.getType() == pendingMessage.getType()
                && lastMessage.getHisMember().getMember().getUserId().equals(pendingMessage.getHisMember().getMember().getUserId())
                && lastMessage.getAudioState() == 3) {
            getView().getMessagesAdapter().remove(messages.size() - 1);
        }
        pendingMessage = null;
    }

    // 其它组员开始使用对讲
    @Override
    public void onSomeoneSpeaking(int memberThirdUid, int groupThirdId, String token) {
        if (groupThirdId == Integer.parseInt(group.getThirdGid())) {
            // If the member cannot be resolved, no row is appended and pendingMessage keeps its
            // earlier value.
            HisMsgMemberEntity member = getOrCreateMember(String.valueOf(memberThirdUid), String.valueOf(groupThirdId));
            if (member != null) {
                // A history clip shown as playing is marked stopped, because the live talk takes
                // over.
                if (playingMessage != null && playingMessage.getAudioState() == 2) {
                    playingMessage.setAudioState(1);
                }
                // The entry is stamped with the local clock; the matching end callback replaces
                // that time with the saved message's time.
                pendingMessage = new TalkMessagesAdapterMultipleEntity(101,
                        3, System.currentTimeMillis(), member, null);
                messages.add(pendingMessage);
                getView().getMessagesAdapter().notifyDataSetChanged();
                getView().getRecyclerView().scrollToPosition(getView().getMessagesAdapter().getItemCount() - 1);
            }
        }
    }

    // 其它组员结束自己的一次对讲, 构造Adapter 所需要的 msg
    @Override
    public void onSpeakingEnd(int groupThirdId, String token, GroupMsgHistoryEntity msg) {
        // Finishes the pending row for another member's talk: it becomes playable (state 1) and
        // holds the stored message and its time.
        if (pendingMessage == null) {
            return;
        }
        if (msg != null && msg.getThirdGid().equals(group.getThirdGid())) {
            pendingMessage.setAudioState(1);
            pendingMessage.setHistoryEntity(msg);
            pendingMessage.setMsgTime(msg.getMsgTime());
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
        // Cleared even when msg is null or belongs to another group; the row then stays in state
        // 3, and toggleAudioPlayback ignores it.
        pendingMessage = null;
    }

    // each loaded page is put in front of the list, keeping its order
    @Override
    public void onHistoryLoaded(List<GroupMsgHistoryEntity> msgHistories, int offset) {
        Logger.d(TAG, "onGroupMsgHistoryLoadSuccess");
        // Walking the page from its end and inserting each item at 0 keeps the page's order.
        // Example: page [A,B,C] before [X] gives [C,X], then [B,C,X], then [A,B,C,X].
        for (int i = msgHistories.size() - 1; i >= 0; i--) {
            GroupMsgHistoryEntity msg = msgHistories.get(i);
            // Type 1 is audio: the owner is compared with our own talk account to choose 102 or
            // 101. Audio whose owner cannot be resolved is dropped. Every other type becomes a 103
            // info row with no member.
            if (msg.getMsgType() == 1) {
                HisMsgMemberEntity histMember = getOrCreateMember(msg.getAudioOwnerThirdUid(), msg.getThirdGid());
                if (histMember != null) {
                    TalkMessagesAdapterMultipleEntity talkMessage;
                    if (Integer.parseInt(msg.getAudioOwnerThirdUid()) == UserCache.getTLAccount()) {
                        talkMessage = new TalkMessagesAdapterMultipleEntity(102,
                                1, msg.getMsgTime(), histMember, msg);
                    } else {
                        talkMessage = new TalkMessagesAdapterMultipleEntity(101,
                                1, msg.getMsgTime(), histMember, msg);
                    }
                    messages.add(0, talkMessage);
                }
            } else {
                TalkMessagesAdapterMultipleEntity talkMessage = new TalkMessagesAdapterMultipleEntity(103,
                        1, msg.getMsgTime(), null, msg);
                messages.add(0, talkMessage);
            }
        }
        if (msgHistories.size() > 0) {
            getView().getMessagesAdapter().notifyDataSetChanged();
            // On the first page the list jumps to the bottom. On older pages it scrolls to
            // position size + 1 with a 35dp offset, so the view stays near the rows that were
            // shown before the insert.
            if (offset == 0) {
                getView().getRecyclerView().scrollToPosition(getView().getMessagesAdapter().getItemCount() - 1);
            } else {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(msgHistories.size() + 1, UIUtils.dp2px(35));
                }
            }
        }
        // Fewer than 20 items: the first page calls refreshMessages and older pages call
        // showEmptyView; a full page calls scrollToLatest.
        if (msgHistories.size() < 20) {
            if (offset == 0) {
                getView().refreshMessages();
            } else {
                getView().showEmptyView();
            }
        } else {
            getView().scrollToLatest();
        }
    }

    @Override
    public void onMsgChanged() {
        // A newly stored message moves the older history back by one, so the next page request is
        // shifted by one as well.
        historyOffset += 1;
    }

    // 更新一些频道的某些成员的状态
    @Override
    public void onPresenceRemoved(int tlGid, SparseBooleanArray somePresence) {
        Logger.d(TAG, "onSomeMembersStatusRemoved");
        int groupThirdId = Integer.parseInt(group.getThirdGid());
        if (tlGid == groupThirdId) {
            // Unlike onContactPresenceChanged, only the listed uids are merged into onlineStatus,
            // each taking the value it is given.
            for (int i = 0; i < somePresence.size(); i++) {
                int memberThirdId = somePresence.keyAt(i);
                boolean memberPresence = somePresence.get(memberThirdId);
                onlineStatus.put(memberThirdId, memberPresence);
                HisMsgMemberEntity histMember = memberCache.get(String.valueOf(memberThirdId));
                if (histMember != null) {
                    histMember.setOnline(memberPresence);
                }
            }
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
    }

    // 自己开始使用对讲
    @Override
    public void onSpeakingStart(int memberThirdId, int groupThirdId, String token) {
        // Only our own talk account in this group opens a pending row; a 102 entry is appended the
        // same way as in onSomeoneSpeaking.
        if (groupThirdId == Integer.parseInt(group.getThirdGid())
                && memberThirdId == UserCache.getTLAccount()) {
            HisMsgMemberEntity member = getOrCreateMember(String.valueOf(memberThirdId), String.valueOf(groupThirdId));
            if (member != null) {
                if (playingMessage != null && playingMessage.getAudioState() == 2) {
                    playingMessage.setAudioState(1);
                }
                pendingMessage = new TalkMessagesAdapterMultipleEntity(102,
                        3, System.currentTimeMillis(), member, null);
                messages.add(pendingMessage);
                getView().getMessagesAdapter().notifyDataSetChanged();
                getView().getRecyclerView().scrollToPosition(getView().getMessagesAdapter().getItemCount() - 1);
            }
        }
    }

    @Override
    public void onSpeakingMsgSaved(int groupThirdId, String token, GroupMsgHistoryEntity msg) {
        // Own counterpart of onSpeakingEnd: it fills the pending row from the saved message and
        // clears pendingMessage in every case.
        if (pendingMessage == null) {
            return;
        }
        if (msg != null && msg.getThirdGid().equals(group.getThirdGid())) {
            pendingMessage.setAudioState(1);
            pendingMessage.setHistoryEntity(msg);
            pendingMessage.setMsgTime(msg.getMsgTime());
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
        pendingMessage = null;
    }

    @Override
    public void onEventMsgInserted(GroupMsgHistoryEntity msg) {
        if (group.getThirdGid().equals(msg.getThirdGid())) {
            // Info events are appended through the adapter's addData, and the list then scrolls to
            // the last item.
            TalkMessagesAdapterMultipleEntity talkMessage = new TalkMessagesAdapterMultipleEntity(103,
                    1, msg.getMsgTime(), null, msg);
            getView().getMessagesAdapter().addData(talkMessage);
            getView().getRecyclerView().scrollToPosition(getView().getMessagesAdapter().getItemCount() - 1);
        }
    }

    // 更新一些频道的某些成员的状态
    @Override
    public void onPresenceAdded(int tlGid, SparseBooleanArray somePresence) {
        Logger.d(TAG, "onSomeMembersStatusAdded");
        int groupThirdId = Integer.parseInt(group.getThirdGid());
        if (tlGid == groupThirdId) {
            for (int i = 0; i < somePresence.size(); i++) {
                int memberThirdId = somePresence.keyAt(i);
                boolean memberPresence = somePresence.get(memberThirdId);
                onlineStatus.put(memberThirdId, memberPresence);
                HisMsgMemberEntity histMember = memberCache.get(String.valueOf(memberThirdId));
                if (histMember != null) {
                    histMember.setOnline(memberPresence);
                }
            }
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPresenceReported(int tlGid, int code, int value) {
        Integer.parseInt(group.getThirdGid());
    }

    @Override
    public void onSessionEventReported(int event, int sessionId, int type, int result) {

    }

    @Override
    public void onTalkTransmitBroken(int tlGid, int token) {

    }

    @Override
    public void onMediaInitializedEnd(int code, int value) {

    }

    @Override
    public void onMembersChanged(int gid, ArrayList<MyTlMember> onlineMembers) {

    }

    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> addedMembers, String inviterNickname) {
        Logger.d(TAG, "onChannelMemberAdded count:" + addedMembers.size());
        if (group.getGroupId() == groupId) {
        }
    }

    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> removedMembers, String operatorNickname, boolean isKick) {
        Logger.d(TAG, "onChannelMemberRemoved ");
        if (group.getGroupId() == groupId) {
        }
    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity changedMember) {
        if (groupId == group.getGroupId()) {
            // Only the first row whose member matches is updated; the loop stops there.
            for (TalkMessagesAdapterMultipleEntity message : messages) {
                if (message.getHisMember() != null
                        && message.getHisMember().getMember().getUserId().equals(changedMember.getUserId())) {
                    // The display nickname of the changed member is stored as the in-group
                    // nickname.
                    message.getHisMember().getMember().setNicknameIn(changedMember.getDisplayNickname());
                    break;
                }
            }
            getView().getMessagesAdapter().notifyDataSetChanged();
        }
    }

    public void updateMemberProfile(long userId, String nickname, String avatar) {
        // Matches on userId and updates only the first matching row before refreshing.
        for (TalkMessagesAdapterMultipleEntity message : messages) {
            if (message.getHisMember() != null && message.getHisMember().getMember().getUserId() == userId) {
                message.getHisMember().getMember().setAvatar(avatar);
                message.getHisMember().getMember().setNickname(nickname);
                break;
            }
        }
        getView().getMessagesAdapter().notifyDataSetChanged();
    }

    private HisMsgMemberEntity getOrCreateMember(String thirdUid, String thirdGid) {
        HisMsgMemberEntity histMember = null;
        // A uid that is not cached is looked up through GroupMemberManager and cached only when
        // found. A miss returns null and is not cached, so the next call tries the lookup again.
        if (memberCache.get(thirdUid) == null) {
            GroupMemberEntity member = GroupMemberManager.getInstance().findGroupMemberAnyState(thirdGid, thirdUid);
            if (member != null) {
                // The new member takes its online flag from the current presence map, offline when
                // absent; the uid must parse as an int.
                histMember = new HisMsgMemberEntity(member, onlineStatus.get(Integer.parseInt(thirdUid)));
                memberCache.put(thirdUid, histMember);
            }
        } else {
            histMember = memberCache.get(thirdUid);
        }
        return histMember;
    }

    /**
     * Same effect as assignGroup.
     */
    public void setGroup(GroupEntity currentGroup) {
        this.group = currentGroup;
    }
}
