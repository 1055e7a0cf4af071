/*
 * Turns decoded group notification messages into stored event text, database changes and
 * notifications. Each handler returns at once on a null group, builds a localized sentence with
 * UIUtils.getString, joining names with '、', and saves it through GroupTalkManager.saveEventMsg.
 * It then reads the group's last stored event back through resolveGroupName and prefers that text
 * for listeners and the recent-group list. Member rows go through GroupMemberManager, the group
 * record through GroupManager, and the recent list through RecentGroupManager, keyed by thirdGid
 * parsed as an int. Only handleGroupMemberAdded is serialized, locking on the singleton.
 */
package com.zaldemex.talkie.manager;

import android.text.TextUtils;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.R;
import com.zaldemex.talkie.msgevent.eventbus.GroupAddedEvent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupExitByOwnerMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupExitBySelfMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupMemberNickNameInChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupNameChangeMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupNewMemberAddedMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupOwnerChangeMsgContent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupMessageHandler {
    private static final String TAG = "r0";
    /**
     * Lazily created by getInstance; the private constructor sets no state, so the shared instance
     * mainly serves as the lock in handleGroupMemberAdded.
     */
    private static GroupMessageHandler instance;

    public static GroupMessageHandler getInstance() {
        if (instance == null) {
            instance = new GroupMessageHandler();
        }
        return instance;
    }

    private GroupMessageHandler() {
    }

    /**
     * 处理群组添加消息
     */
    void handleGroupAdded(GroupEntity groupEntity, GroupNewMemberAddedMsgContent content, long msgTime) {
        Logger.d(TAG, "handleGroupAdded");
        if (groupEntity == null) {
            return;
        }

        // 添加群组
        GroupManager.getInstance().addGroup(groupEntity);

        // 最近的语聊中显示
        String newInfo = null;
        // Type 1 builds an invitation sentence whose wording depends on whether the current
        // account is the inviter, the only invitee, or one of several.
        if (content.getType() == 1) {
            // Starts as the inviter's raw id; the else branch replaces it with the inviter's
            // display nickname only when that inviter has a row in this group.
            String inviterDisplayName = String.valueOf(content.getInviter());
            if (content.getInviter().equals(UserCache.getAccount())) {
                // When the member list is only the current account, the self-added message is used
                // instead of a names list.
                if (content.getMemberInfos().size() == 1 && content.getMemberInfos().get(0).getUserId().equals(UserCache.getAccount())) {
                    newInfo = UIUtils.getString(R.string.message_type_some_added_to_group_by_me);
                } else {
                    // Each member other than the inviter is appended with a trailing '、'; members
                    // A and B give 'A、B、', which the substring trims to 'A、B'. If every member is
                    // the inviter, the builder stays empty and newInfo stays null.
                    StringBuilder builder = new StringBuilder();
                    for (GroupMemberEntity member : content.getMemberInfos()) {
                        if (!member.getUserId().equals(content.getInviter())) {
                            builder.append(member.getDisplayNickname());
                            builder.append("、");
                        }
                    }
                    String friendNames = builder.toString();
                    if (friendNames.length() > 0) {
                        // 您邀请AA，BB和CC进群
                        newInfo = UIUtils.getString(R.string.message_type_me_invite_someone_to_group,
                                friendNames.substring(0, friendNames.length() - 1));
                    }
                }
            } else {
                GroupMemberEntity  inviterGroupMember = GroupMemberManager.getInstance().getGroupMember(
                        groupEntity.getGroupId(), Long.valueOf(content.getInviter()));
                if (inviterGroupMember != null) {
                    inviterDisplayName = inviterGroupMember.getDisplayNickname();
                }
                if (content.getMemberInfos().size() == 1 && content.getMemberInfos().get(0).getUserId().equals(UserCache.getAccount())) {
                    // XX邀请您进群
                    newInfo = UIUtils.getString(R.string.message_type_other_invite_me_to_group, inviterDisplayName);
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (GroupMemberEntity member : content.getMemberInfos()) {
                        if (!member.getUserId().equals(content.getInviter())) {
                            // The current account is written with the is_you string instead of its
                            // nickname, so the sentence names the reader alongside the others.
                            if (!member.getUserId().equals(UserCache.getAccount())) {
                                builder.append(member.getDisplayNickname());
                                builder.append("、");
                            } else {
                                builder.append(UIUtils.getString(R.string.is_you));
                                builder.append("、");
                            }
                        }
                    }
                    String friendNames = builder.toString();
                    if (friendNames.length() > 0) {
                        // XX邀请您，AA，BB和CC进群
                        newInfo = UIUtils.getString(R.string.message_type_other_invite_someone_to_group,
                                inviterDisplayName, friendNames.substring(0, friendNames.length() - 1));
                    }
                }
            }
        } else if (content.getType() == 2) {
            // 您 已通过群二维码“信息内容”加入该群聊
            newInfo = UIUtils.getString(R.string.message_type_me_enter_group_by_code, content.getMsg());
        } else if (content.getType() == 3) {
            // Type 3 produces text only for a single member who is also the inviter; any other
            // shape leaves newInfo null.
            if (content.getMemberInfos().size() == 1 &&
                    content.getMemberInfos().get(0).getUserId().equals(content.getInviter())) {
                GroupMemberEntity inviter = content.getMemberInfos().get(0);
                if (inviter.getUserId().equals(UserCache.getAccount())) {
                    newInfo = UIUtils.getString(R.string.message_type_some_added_to_group_by_me);
                } else {
                    newInfo = UIUtils.getString(R.string.message_type_some_added_to_group_by_himself,
                            inviter.getDisplayNickname());
                }
            }
        }

        // 将群组信息变更信息，持久化保存
        GroupTalkManager.getInstance().saveEventMsg(groupEntity, newInfo, msgTime);

        // A non-empty stored last event for this group at msgTime replaces newInfo for the recent
        // list; the text saved just above is still the one built here.
        String groupNameInfo = resolveGroupName(groupEntity.getThirdGid(), msgTime);
        if (!TextUtils.isEmpty(groupNameInfo)) {
            newInfo = groupNameInfo;
        }

        GroupManager.getInstance().notifyGroupRemoved(groupEntity);
        // The group enters the recent list with the chosen text, and GroupAddedEvent is posted
        // only after storage and the recent-list update.
        RecentGroupManager.getInstance().addRecentGroupOnJoin(groupEntity, newInfo, msgTime);

        // 有新的群聊加入，发布GroupAddedEvent事件通知
        EventBus.getDefault().post(new GroupAddedEvent(groupEntity));
    }

    /**
     * 新群成员加入
     */
    void handleGroupMemberAdded(GroupEntity groupEntity, GroupNewMemberAddedMsgContent content, long msgTime, boolean sendGroupAddEvent) {
        // Locks on the singleton, so two member-added messages are processed one at a time; the
        // other handlers take no lock.
        synchronized (this) {
            Logger.d(TAG, "handleGroupMemberAdded");
            if (groupEntity == null) {
                return;
            }

            String newInfo = null;
            // One builder serves every branch; only the branch that runs appends to it, so text
            // never mixes between branches.
            StringBuilder builder = new StringBuilder();
            if (content.getType() == 1) {
                String inviterDisplayName = String.valueOf(content.getInviter());
                if (content.getInviter().equals(UserCache.getAccount())) {
                    // Members get this group's id and thirdGid because notifyGroupMembersAdded
                    // later stores content's member list as given; the current account, who is the
                    // inviter here, is left out of the names.
                    for (GroupMemberEntity member : content.getMemberInfos()) {
                        member.setGroupId(groupEntity.getGroupId());
                        member.setThirdGid(groupEntity.getThirdGid());
                        if (!member.getUserId().equals(UserCache.getAccount())) {
                            builder.append(member.getDisplayNickname());
                            builder.append("、");
                        }
                    }
                    String friendNames = builder.toString();
                    if (friendNames.length() > 0) {
                        // 您邀请AA，BB和CC进群
                        newInfo = UIUtils.getString(R.string.message_type_me_invite_someone_to_group,
                                friendNames.substring(0, friendNames.length() - 1));
                    }
                } else {
                    GroupMemberEntity  inviterGroupMember = GroupMemberManager.getInstance().getGroupMember(
                            groupEntity.getGroupId(), content.getInviter());
                    if (inviterGroupMember != null) {
                        inviterDisplayName = inviterGroupMember.getDisplayNickname();
                    }
                    // A lone invitee who is the current account gets the first-person invitation
                    // message and no names list.
                    if (content.getMemberInfos().size() == 1 && content.getMemberInfos().get(0).getUserId().equals(UserCache.getAccount())) {
                        GroupMemberEntity member = content.getMemberInfos().get(0);
                        member.setGroupId(groupEntity.getGroupId());
                        member.setThirdGid(groupEntity.getThirdGid());
                        // XX邀请您进群
                        newInfo = UIUtils.getString(R.string.message_type_other_invite_me_to_group, inviterDisplayName);
                    } else {
                        // With several invitees and another inviter, each entry is listed, the
                        // current account as the is_you string and everyone else by display
                        // nickname.
                        for (GroupMemberEntity member : content.getMemberInfos()) {
                            member.setGroupId(groupEntity.getGroupId());
                            member.setThirdGid(groupEntity.getThirdGid());
                            if (!member.getUserId().equals(UserCache.getAccount())) {
                                builder.append(member.getDisplayNickname());
                                builder.append("、");
                            } else {
                                builder.append(UIUtils.getString(R.string.is_you));
                                builder.append("、");
                            }
                        }
                        String friendNames = builder.toString();
                        if (friendNames.length() > 0) {
                            // XX邀请您，AA，BB和CC进群
                            newInfo = UIUtils.getString(R.string.message_type_other_invite_someone_to_group,
                                    inviterDisplayName, friendNames.substring(0, friendNames.length() - 1));
                        }
                    }
                }
            } else if (content.getType() == 2) {
                // Type 2 with only the current account joining uses the first-person code message;
                // otherwise all joiners are listed, with is_me for the current account, and
                // content's msg fills the second placeholder.
                if (content.getMemberInfos().size() == 1 && content.getMemberInfos().get(0).getUserId().equals(UserCache.getAccount())) {
                    GroupMemberEntity member = content.getMemberInfos().get(0);
                    member.setGroupId(groupEntity.getGroupId());
                    member.setThirdGid(groupEntity.getThirdGid());
                    // 您 已通过群二维码“信息内容”加入该群聊
                    newInfo = UIUtils.getString(R.string.message_type_me_enter_group_by_code, content.getMsg());
                } else {
                    for (GroupMemberEntity member : content.getMemberInfos()) {
                        member.setGroupId(groupEntity.getGroupId());
                        member.setThirdGid(groupEntity.getThirdGid());
                        if (!member.getUserId().equals(UserCache.getAccount())) {
                            builder.append(member.getDisplayNickname());
                            builder.append("、");
                        } else {
                            builder.append(UIUtils.getString(R.string.is_me));
                            builder.append("、");
                        }
                    }
                    String friendNames = builder.toString();
                    if (friendNames.length() > 0) {
                        // XX，AA，BB和CC 已通过群二维码“信息内容”加入该群聊
                        newInfo = UIUtils.getString(R.string.message_type_someone_enter_group_by_code,
                                friendNames.substring(0, friendNames.length() - 1), content.getMsg());
                    }
                }
            } else if (content.getType() == 3) {
                // Type 3 stamps and names only a single member who is also the inviter; every
                // other shape leaves newInfo null.
                if (content.getMemberInfos().size() == 1 &&
                        content.getMemberInfos().get(0).getUserId().equals(content.getInviter())) {
                    GroupMemberEntity inviter = content.getMemberInfos().get(0);
                    inviter.setGroupId(groupEntity.getGroupId());
                    inviter.setThirdGid(groupEntity.getThirdGid());
                    if (inviter.getUserId().equals(UserCache.getAccount())) {
                        newInfo = UIUtils.getString(R.string.message_type_some_added_to_group_by_me);
                    } else {
                        newInfo = UIUtils.getString(R.string.message_type_some_added_to_group_by_himself,
                                inviter.getDisplayNickname());
                    }
                }
            }

            // 保存事件信息
            GroupTalkManager.getInstance().saveEventMsg(groupEntity, newInfo, msgTime);

            // Same read-back as in handleGroupAdded: a non-empty stored last event replaces
            // newInfo before it reaches listeners and the recent list.
            String groupNameInfo = resolveGroupName(groupEntity.getThirdGid(), msgTime);
            if (!TextUtils.isEmpty(groupNameInfo)) {
                newInfo = groupNameInfo;
            }

            // 保存新的群成员并通知监听器
            GroupMemberManager.getInstance().notifyGroupMembersAdded(groupEntity, content.getMemberInfos(), newInfo);

            // 更新群成员后，也更新群数据
            groupEntity.resetMemberInfos();
            groupEntity.getMemberInfos();
            groupEntity.initGroupNameAndSpelling();
            GroupManager.getInstance().saveGroup(groupEntity);

            // 修改最近群组中的信息
            RecentGroupManager.getInstance().updateLastMessage(Integer.parseInt(groupEntity.getThirdGid()), newInfo, msgTime);

            // The caller decides whether this addition also counts as a newly joined group for
            // GroupAddedEvent subscribers.
            if (sendGroupAddEvent) {
                // 有新的群聊加入，发布GroupAddedEvent事件通知
                EventBus.getDefault().post(new GroupAddedEvent(groupEntity));
            }
        }
    }

    /**
     * 某群成员自行退群
     */
    void onGroupMemberExitBySelf(GroupEntity groupEntity, GroupExitBySelfMsgContent content, long msgTime) {
        Logger.d(TAG, "onGroupMemberExitBySelf");
        if (groupEntity == null) {
            return;
        }

        // 需要删除的群成员
        ArrayList<GroupMemberEntity> exitGroupMembers = new ArrayList<>();
        // The member is looked up before notifyGroupMembersRemoved deletes its row, while the row
        // still exists.
        exitGroupMembers.add(GroupMemberManager.getInstance().getGroupMember(
                groupEntity.getGroupId(), content.getUserId()));

        // 通知监听器删除群成员
        GroupMemberManager.getInstance().notifyGroupMembersRemoved(
                groupEntity, exitGroupMembers, null, false);

        // 更新群成员后，也更新保存的群信息
        groupEntity.resetMemberInfos();
        groupEntity.getMemberInfos();
        groupEntity.initGroupNameAndSpelling();
        GroupManager.getInstance().saveGroup(groupEntity);

        // 修改最近群组信息
        RecentGroupManager.getInstance().refreshGroupEntity(Integer.parseInt(groupEntity.getThirdGid()), null, msgTime);
    }

    /**
     * 群拥有者把某群成员踢出群
     */
    void onGroupMemberExitByOwner(GroupEntity groupEntity, GroupExitByOwnerMsgContent content, long msgTime) {
        Logger.d(TAG, "onGroupMemberExitByOwner");
        if (groupEntity == null) {
            return;
        }

        // 遍历需要删除的群成员
        ArrayList<GroupMemberEntity> exitGroupMembers = new ArrayList<>();
        // Set when any removed id equals the current account; it later selects the removal
        // message, is passed to listeners and triggers removeSelfFromGroup.
        boolean removedSelf = false;
        StringBuilder builder = new StringBuilder();
        for (Long mid : content.getMemberIds()) {
            if (mid.equals(UserCache.getAccount())) {
                removedSelf = true;
            }
            // Each member is fetched before removal so its display nickname can be used, falling
            // back to the raw id when no row is found. Ids 5 and 9, with only 5 found as Ann, give
            // 'Ann、9、', trimmed to 'Ann、9'.
            GroupMemberEntity member = GroupMemberManager.getInstance().getGroupMember(groupEntity.getGroupId(), mid);
            exitGroupMembers.add(member);
            builder.append(member != null ? member.getDisplayNickname() : mid);
            builder.append("、");
        }
        // Starts empty rather than null, so when neither branch below sets it, listeners receive
        // an empty string and no event or last message is stored.
        String newInfo = "";
        String friendNames = builder.toString();
        // When the current account is the owner, the names go into the removal sentence; with no
        // ids the sentence is skipped, but the empty text is still used for the last message and
        // the saved event.
        if (content.getOwner().equals(UserCache.getAccount())) {
            if (friendNames.length() > 0) {
                // 您已将XX从群中踢出
                newInfo = UIUtils.getString(R.string.message_type_you_remove_someone_from_group,
                        friendNames.substring(0, friendNames.length() - 1));
            }

            // 修改最近群组信息
            RecentGroupManager.getInstance().updateLastMessage(Integer.parseInt(groupEntity.getThirdGid()), newInfo, msgTime);

            // 保存群组事件信息
            GroupTalkManager.getInstance().saveEventMsg(groupEntity, newInfo, msgTime);
        } else {
            // A non-owner gets text only if the current account was among those removed; when
            // another owner removes other people, newInfo stays empty.
            if (removedSelf) {
                // 您已被群主移出群聊
                newInfo = UIUtils.getString(R.string.message_type_you_are_removed_by_owner);

                // 修改最近群组信息
                RecentGroupManager.getInstance().updateLastMessage(Integer.parseInt(groupEntity.getThirdGid()), newInfo, msgTime);

                // 保存群组事件信息
                GroupTalkManager.getInstance().saveEventMsg(groupEntity, newInfo, msgTime);
            }
        }

        // 通知监听器删除群成员
        GroupMemberManager.getInstance().notifyGroupMembersRemoved(
                groupEntity, exitGroupMembers, newInfo, removedSelf);

        // 更新群成员后，也更新保存的群信息
        groupEntity.resetMemberInfos();
        groupEntity.getMemberInfos();
        groupEntity.initGroupNameAndSpelling();
        // removeSelfFromGroup works on the refreshed entity before saveGroup stores it.
        if (removedSelf) {
            GroupManager.getInstance().removeSelfFromGroup(groupEntity);
        }
        GroupManager.getInstance().saveGroup(groupEntity);

        // 修改最近群组信息
        RecentGroupManager.getInstance().refreshGroupEntity(Integer.parseInt(groupEntity.getThirdGid()), null, msgTime);
    }

    /**
     * 处理群主变更
     */
    public void handleGroupOwnerChange(GroupEntity groupEntity, GroupOwnerChangeMsgContent content, long msgTime) {
        Logger.d(TAG, "handleGroupOwnerChange");
        if (groupEntity == null) {
            return;
        }

        // 修改群数据
        groupEntity.setOwner(content.getNewOwner());

        String groupInfo = null;
        // Only a transfer to the current account produces text; for anyone else groupInfo stays
        // null, nothing is stored and the broadcast carries null.
        if (content.getNewOwner().equals(UserCache.getAccount())) {
            // 您已成为新群主
            groupInfo = UIUtils.getString(R.string.message_type_you_are_become_owner);
        }

        // 保存群事件，并更新数据
        if (groupInfo != null) {
            GroupTalkManager.getInstance().saveEventMsg(groupEntity, groupInfo, msgTime);
            String groupNameInfo = resolveGroupName(groupEntity.getThirdGid(), msgTime);
            if (!TextUtils.isEmpty(groupNameInfo)) {
                groupInfo = groupNameInfo;
            }
            RecentGroupManager.getInstance().updateLastMessage(Integer.parseInt(groupEntity.getThirdGid()), groupInfo, msgTime);
        }

        // 广播发送群组更新
        GroupManager.getInstance().broadcastGroupUpdate(groupEntity, groupInfo);
    }

    /**
     * 处理修改群名称信息
     */
    public void onGroupNameChange(GroupEntity groupEntity, GroupNameChangeMsgContent content, long msgTime) {
        Logger.d(TAG, "onGroupNameChange");

        if (groupEntity == null) {
            return;
        }

        // 修改群数据
        groupEntity.setGroupName(content.getGroupName());
        // Name and spelling change on the entity before the changer is looked up, so they change
        // even when that lookup finds nothing.
        groupEntity.initGroupNameAndSpelling();

        // 获取群成员信息
        GroupMemberEntity memberEntity = GroupMemberManager.getInstance().getGroupMember(
                groupEntity.getGroupId(), content.getUserId());
        // If the changer has no row in this group, nothing is saved, broadcast or shown in the
        // recent list; only the in-memory entity keeps the new name.
        if (memberEntity != null) {
            String groupInfo;
            if (memberEntity.getUserId().equals(UserCache.getAccount())) {
                // 您已将群名称修改为“新的群名”
                groupInfo = UIUtils.getString(R.string.message_type_you_change_group_name_to, content.getGroupName());
            } else {
                // XX已将群名称修改为“新的群名”
                groupInfo = UIUtils.getString(R.string.message_type_someone_change_group_name_to,
                        memberEntity.getDisplayNickname(), content.getGroupName());
            }

            // 保存群事件
            GroupTalkManager.getInstance().saveEventMsg(groupEntity, groupInfo, msgTime);

            // A non-empty stored last event overrides groupInfo, as in the other handlers.
            String groupNameInfo = resolveGroupName(groupEntity.getThirdGid(), msgTime);
            if (!TextUtils.isEmpty(groupNameInfo)) {
                groupInfo = groupNameInfo;
            }

            // Listeners hear of the change first, then the recent entry takes the new group data
            // and, last, the message text.
            GroupManager.getInstance().notifyGroupInfoChanged(groupEntity, groupInfo);

            RecentGroupManager.getInstance().updateGroupInfo(groupEntity, msgTime);
            RecentGroupManager.getInstance().updateLastMessage(Integer.parseInt(groupEntity.getThirdGid()), groupInfo, msgTime);
        }
    }

    /**
     * 群成员群内名称改变
     */
    void onGroupMemberNickNameInChange(GroupEntity groupEntity, GroupMemberNickNameInChangeMsgContent content, long msgTime) {
        Logger.d(TAG, "onGroupMemberNickNameInChange");
        if (groupEntity == null) {
            return;
        }
        // Storage and listener calls all happen in setGroupMemberNicknameIn, which ignores an
        // unknown member; no event text is stored for this change.
        GroupMemberManager.getInstance().setGroupMemberNicknameIn(groupEntity.getGroupId(),
                content.getUserId(), content.getNicknameIn());
    }

    /**
     * Returns whatever GroupTalkManager.loadLastEventMsg gives for thirdGid and ts; every caller
     * keeps its own text when the result is empty.
     */
    private String resolveGroupName(String thirdGid, long ts) {
        return GroupTalkManager.getInstance().loadLastEventMsg(thirdGid, ts);
    }
}
