/*
 * Singleton bridge that turns channel and session callbacks into GroupMemberListener calls and
 * that reads or writes group member rows through TalkieDBInterface. Listeners live in one HashSet
 * filled by addListener and removeListener, and every notification loops over that set. Presence
 * events become SparseBooleanArray maps from id to online flag. The notify and update methods
 * write to the database before they call any listener. GroupMessageHandler uses this class to look
 * members up before building event text and to store additions and removals.
 */
package com.zaldemex.talkie.manager;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;

import com.cymero.sdk.entity.Channel;
import com.cymero.sdk.entity.Contact;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.connection.ChannelEventDispatcher;
import com.zaldemex.talkie.connection.SessionEventDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberManager implements ChannelEventDispatcher.ChannelListener, SessionEventDispatcher.SessionEventListener {
    private static final String TAG = "s0";
    /**
     * Lazily created by getInstance; the constructor is private, so every caller shares this
     * instance and its listener set.
     */
    private static GroupMemberManager instance;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and one removal unsubscribes
     * it; the order in which listeners are called is not defined.
     */
    private Set<GroupMemberListener> listeners;

    public static GroupMemberManager getInstance() {
        if (instance == null) {
            instance = new GroupMemberManager();
        }
        return instance;
    }

    private GroupMemberManager() {
        listeners = new HashSet<>();
    }

    /**
     * 添加监听器
     */
    public void addListener(GroupMemberListener listener) {
        if (this.listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * 获取群成员信息，忽略群成员是否被移除
     *
     * @param groupGid 第三方群ID
     * @param userId   用户
     */
    public GroupMemberEntity findGroupMemberAnyState(String groupGid, String userId) {
        return TalkieDBInterface.instance().loadGroupMemberNotCareIsBeRemoved(groupGid, userId);
    }

    /**
     * 移除监听器
     */
    public void removeListener(GroupMemberListener listener) {
        if (this.listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Channel add events reach this manager but lead to no listener call.
     */
    @Override
    public void onChannelAdded2(int n, int cType, int cid, Channel channel) {

    }

    @Override
    public void onSessionPresenceRemoved(int sessionId, int channelId, List<Integer> list) {
        // Every id in list maps to false, so a list [3, 7] yields {3:false, 7:false}. A repeated
        // id collapses to one key, and an empty list still notifies each listener with an empty
        // map.
        SparseBooleanArray presences = new SparseBooleanArray();
        for (Integer id : list) {
            presences.put(id, false);
        }
        for (GroupMemberListener listener : listeners) {
            listener.onPresenceRemoved(channelId, presences);
        }
    }

    @Override
    public void onSessionPresenceReport(int i, int i1, int i2, int i3) {
        // The first argument is dropped; the remaining three are forwarded in order as channelId,
        // what and who.
        for (GroupMemberListener listener : listeners) {
            listener.onPresenceReported(i1, i2, i3);
        }
    }

    @Override
    public void onSessionPresenceAdded(int sessionId, int channelId, List<Contact> list) {
        // Mirror of the removal path: each contact id maps to true, and a repeated id keeps a
        // single entry.
        SparseBooleanArray presences = new SparseBooleanArray();
        for (Contact c : list) {
            presences.put(c.id, true);
        }
        for (GroupMemberListener listener : listeners) {
            listener.onPresenceAdded(channelId, presences);
        }
    }

    /**
     * 更新所有分组中的某个群成员的昵称
     *
     * @param userId    用户
     * @param thirdGid  第三方群ID
     * @param nickname  新昵称
     */
    public void updateNicknameAcrossGroups(long userId, String thirdGid, String nickname) {
        // Loads every stored row for this user across all groups, so the new nickname reaches each
        // group the user belongs to.
        List<GroupMemberEntity> members = TalkieDBInterface.instance().loadSameUserGroupMember(userId);
        for (GroupMemberEntity member : members) {   // 修改相同用户的昵称
            member.setNickname(nickname);
        }
        // Written back with the same insert that notifyGroupMembersAdded uses, not
        // insertOrReplaceGroupMembers as in the avatar path; no listener is told of the change.
        TalkieDBInterface.instance().insertGroupMembersAndSetNameSpelling(members); // 执行更新
    }

    /**
     * 更新所有分组中的某个群成员的头像
     *
     * @param userId    用户
     * @param thirdGid  第三方群ID
     * @param avatar    新头像
     */
    public void updateAvatarAcrossGroups(long userId, String thirdGid, String avatar) {
        List<GroupMemberEntity> members = TalkieDBInterface.instance().loadSameUserGroupMember(userId);
        for (GroupMemberEntity member : members) {   // 修改相同用户的头像
            member.setAvatar(avatar);
        }
        // Only the database changes here; no listener is called.
        TalkieDBInterface.instance().insertOrReplaceGroupMembers(members); // 执行更新
    }

    /**
     * 通过群标识和用户标识，获取群成员信息。
     *
     * @param groupId 群标识
     * @param userId  用户标识
     * @return 找到的群成员信息
     */
    public GroupMemberEntity getGroupMember(long groupId, long userId) {
        return TalkieDBInterface.instance().loadGroupMember(groupId, userId);
    }

    /**
     * 获取群成员信息
     *
     * @param groupMemberKey 成员键。
     * @return 找到的群成员信息
     */
    public GroupMemberEntity getGroupMemberByKey(String groupMemberKey) {
        return TalkieDBInterface.instance().loadGroupMember(groupMemberKey);
    }

    /**
     * 获取群成员信息
     *
     * @param thirdGid 群第三方ID
     * @param userId   用户
     * @return 找到的群成员信息
     */
    public GroupMemberEntity findGroupMember(String thirdGid, String userId) {
        return TalkieDBInterface.instance().loadGroupMember(thirdGid, userId);
    }

    /**
     * 保存新的群成员，并通知监听器。
     *
     * @param groupEntity 变化的群
     * @param members     新成员列表
     * @param groupInfo   群消息
     */
    public void notifyGroupMembersAdded(GroupEntity groupEntity, List<GroupMemberEntity> members, String groupInfo) {
        Logger.d(TAG, "handleGroupMemberAdded");
        // Members are written before any listener runs, and groupInfo is handed to listeners
        // unchanged, which may be null when the caller built no event text.
        TalkieDBInterface.instance().insertGroupMembersAndSetNameSpelling(members);
        for (GroupMemberListener listener : listeners) {
            listener.onGroupMembersAdded(groupEntity.getGroupId(), members, groupInfo);
        }
    }

    /**
     * 成员移除
     *
     * @param groupEntity 变化的群
     * @param members     移除的成员列表
     * @param groupInfo   群消息
     */
    public void notifyGroupMembersRemoved(GroupEntity groupEntity, List<GroupMemberEntity> members, String groupInfo, boolean resolveSessionEventMessage) {
        // Rows are removed before listeners hear of it, so callers that need member details look
        // them up first, as GroupMessageHandler does.
        TalkieDBInterface.instance().removeGroupMembers(members, false);
        for (GroupMemberListener listener : listeners) {
            listener.onGroupMembersRemoved(groupEntity.getGroupId(), members, groupInfo, resolveSessionEventMessage);
        }
    }

    /**
     * 群成员群内昵称变化
     * @param groupId   群标识
     * @param userId    群成员
     * @param nickname  变化昵称
     */
    public void setGroupMemberNicknameIn(long groupId, long userId, String nickname) {
        GroupMemberEntity member = getGroupMember(groupId, userId);
        // If no row matches groupId and userId, nothing is written and no listener is called.
        if (member != null) {
            member.setNicknameIn(nickname);
            // Updated in place with updateGroupMember rather than the insert used for added
            // members; every listener receives this same updated entity object.
            TalkieDBInterface.instance().updateGroupMember(member);
            for (GroupMemberListener listener : listeners) {
                listener.onGroupMemberNicknameInChanged(groupId, member);
            }
        }
    }

    @Override
    public void onChannelRemoved2(int cType, int cid) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onChannelMembersAdded(int sessionId, List<Contact> list) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onChannelMembersRemoved(int sessionId, List<Integer> list) {

    }

    @Override
    public void onSessionEstablished2(int type, int errorCode, int cls, int who) {
        // 类型10单独处理，其余事件转发给监听器
        if (type == 10) {
            TlManager.getInstance().sendNetChangeBroadcast();
        } else {
            for (GroupMemberListener listener : listeners) {
                // All four values pass through unchanged for every type except 10.
                listener.onSessionEventReported(type, errorCode, cls, who);
            }
        }
    }

    @Override
    public void onChannelMembersLoaded(int channelId, List<Contact> list) {
        // One pass builds both the presence map and the member list from each contact's id, name,
        // nick and isPresent. For contacts {id 4, present} and {id 6, absent} the map is {4:true,
        // 6:false} and the list holds two MyTlMember; a duplicate id keeps one map entry but two
        // list entries.
        SparseBooleanArray presences = new SparseBooleanArray();
        ArrayList<MyTlMember> members = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Contact c = list.get(i);
            presences.put(c.id, c.isPresent);
            members.add(new MyTlMember(c.id, c.name, c.nick, c.isPresent));
        }
        for (GroupMemberListener listener : listeners) {
            // Each listener receives the presence map and then the member list before the next
            // listener is called.
            listener.onContactPresenceChanged(channelId, presences);
            listener.onMembersChanged(channelId, members);
        }
    }
}
