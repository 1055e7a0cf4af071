/*
 * Callback contract through which GroupMemberManager pushes channel membership, presence, session
 * events and stored group member changes to registered observers. Channel callbacks are keyed by
 * an int channel id, group callbacks by a long group id.
 */
package com.zaldemex.talkie.manager;

import android.util.SparseBooleanArray;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.entity.MyTlMember;

import java.util.ArrayList;
import java.util.List;

public interface GroupMemberListener {
    // 成员变化
    void onMembersChanged(int channelId, ArrayList<MyTlMember> members);

    // 某个成员的在线状态发生变化
    void onContactPresenceChanged(int channelId, SparseBooleanArray presenceMap);

    // 在线状态的添加、移除与上报
    void onPresenceAdded(int channelId, SparseBooleanArray presenceMap);
    void onPresenceRemoved(int channelId, SparseBooleanArray presenceMap);
    void onPresenceReported(int channelId, int what, int who);

    // 群成员群内昵称发生变化
    void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity member);

    // 群成员添加与移除
    void onGroupMembersAdded(long groupId, List<GroupMemberEntity> members, String groupInfo);
    /**
     * GroupMessageHandler passes true here only when the current account was among the members
     * removed by the owner; a member leaving on their own passes false.
     */
    void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> members, String groupInfo, boolean resolveSessionEventMessage);

    // Session state notification
    void onSessionEventReported(int type, int errorCode, int cls, int who);
}
