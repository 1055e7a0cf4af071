/*
 * Maintains the member list of one group and keeps it in step with group, membership, presence and
 * speaking callbacks. memberEntities holds every item in sorted order, memberMap indexes the
 * member items by ChannelKey, and visibleEntities is a short preview rebuilt from the list after
 * each change. Presence flags arrive in presentStatus, keyed by third uid, and decide whether a
 * member item is typed 1001 or 1003; speaking events switch items to 1002 and back. Many handlers
 * first compare the event's group id or thirdGid with the current group, then change item types,
 * re-sort, rebuild the preview and update the view's adapter and counters. assignGroup must come
 * first, since it creates memberMap.
 */
package com.zaldemex.beebird.ui.talk.presenter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddEntity;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;
import com.zaldemex.beebird.ui.talk.view.TalkMembersView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupTalkListener;
import com.zaldemex.talkie.manager.key.ChannelKey;
import com.zaldemex.talkie.manager.key.ContactKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MemberListPresenter
        extends BasePresenter<TalkMembersView>
        implements GroupListener, GroupMemberListener, GroupTalkListener {

    private static final String TAG = "k";
    /**
     * The group being shown; callbacks for other groups are ignored by comparing its group id or
     * parsed thirdGid.
     */
    private GroupEntity group;
    /**
     * These hold what updateRange last received, taken either straight from session or presence
     * reports or from memberMap.size() and countOnlineMembers().
     */
    private int memberCount, onlineCount;
    /**
     * Indexes member items by user id and third uid, so addMembers can skip duplicates and
     * removeMembers can find the item to drop; 1004 and 1005 items are never put in it.
     */
    private HashMap<ChannelKey, TalkMembersAdapterMultipleEntity> memberMap;
    /**
     * Full sorted list: member items, plus the member-less 1004 and 1005 items for group types 1
     * and 5. A member is 1001 when present, 1003 when absent and 1002 while speaking.
     */
    private ArrayList<TalkMembersAdapterMultipleEntity> memberEntities = new ArrayList<>();
    private ArrayList<TalkMembersAdapterMultipleEntity> visibleEntities = new ArrayList<>();
    /**
     * Online flag per third uid; a uid that was never reported reads as false, so its member gets
     * 1003.
     */
    private SparseBooleanArray presentStatus = new SparseBooleanArray();

    // shows at most five entries; for group types 1 and 5 the member-less 1004/1005 items take the last slots
    private void refreshVisibleMembers(boolean showState) {
        visibleEntities.clear();
        if (group.getOwner() == UserCache.getAccount()) {
            if (showState && (group.getGroupType() == 1 || group.getGroupType() == 5)) {
                // Owner path: at most three copies, bounded by size minus 2, then 1004 and 1005
                // make five. With eight items, indices 0 to 2 are read. A 1004/1005 item in those
                // slots is skipped rather than replaced, so fewer members can appear. With fewer
                // than three items the bound is zero or negative, and only the two fixed items are
                // added.
                for (int i = 0; i < 3 && i < memberEntities.size() - 2; i++) {
                    TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                    if (entity.getType() != 1004 && entity.getType() != 1005)
                        visibleEntities.add(memberEntities.get(i));
                }
                visibleEntities.add(new TalkMembersAdapterMultipleEntity(1004));
                visibleEntities.add(new TalkMembersAdapterMultipleEntity(1005));
            } else {
                // Without the fixed items, the first five indices are read and any 1004/1005 among
                // them is skipped.
                for (int i = 0; i < 5 && i < memberEntities.size(); i++) {
                    TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                    if (entity.getType() != 1004 && entity.getType() != 1005)
                        visibleEntities.add(memberEntities.get(i));
                }
            }
        } else {
            if (showState && (group.getGroupType() == 1 || group.getGroupType() == 5)) {
                // Non-owners get up to four members, bounded by size minus 1, and then only 1004,
                // because 1005 belongs to the owner alone.
                for (int i = 0; i < 4 && i < memberEntities.size() - 1; i++) {
                    TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                    if (entity.getType() != 1004 && entity.getType() != 1005)
                        visibleEntities.add(memberEntities.get(i));
                }
                visibleEntities.add(new TalkMembersAdapterMultipleEntity(1004));
            } else {
                for (int i = 0; i < 5 && i < memberEntities.size(); i++) {
                    TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                    if (entity.getType() != 1004 && entity.getType() != 1005)
                        visibleEntities.add(memberEntities.get(i));
                }
            }
        }
    }

    private void notifyAdapterChanged() {
        // The adapter may not exist yet; in that case nothing is notified.
        if (getView().getMembersAdapter() != null)
            getView().getMembersAdapter().notifyDataSetChanged();
    }

    /**
     * The only place memberMap is created, so this must run before any load or member call.
     */
    public void assignGroup(GroupEntity group) {
        this.group = group;
        memberMap = new HashMap<>();
    }

    public void addMembers(List<GroupMemberEntity> members) {
        for (GroupMemberEntity member : members) {
            ChannelKey key = new ChannelKey(member.getUserId(), member.getThirdUid());
            // Members already indexed under the same key are skipped, so passing the same list
            // twice adds nothing.
            if (memberMap.get(key) == null) {
                // The type comes from presentStatus under the parsed third uid: a stored true
                // gives 1001, anything else gives 1003. Integer.parseInt throws on a non-numeric
                // third uid.
                TalkMembersAdapterMultipleEntity entity = new TalkMembersAdapterMultipleEntity(
                        presentStatus.get(Integer.parseInt(member.getThirdUid())) ?
                                1001 : 1003,
                        member, member.getUserId(), member.getDisplayNickname(), member.getAvatar(),
                        member.getUserId() == group.getOwner());
                memberEntities.add(entity);
                memberMap.put(key, entity);
            }
        }
        // The list is re-sorted and the preview rebuilt here, but the adapter is not notified;
        // callers such as onGroupMembersAdded do that.
        Collections.sort(memberEntities);
        refreshVisibleMembers(true);
    }

    public ArrayList<TalkMembersAdapterMultipleEntity> getMemberEntities() {
        return memberEntities;
    }

    public ArrayList<TalkMembersAdapterMultipleEntity> getVisibleMembers() {
        return visibleEntities;
    }

    public ArrayList<DialogAddEntity> getDialogAddEntities() {
        ArrayList<DialogAddEntity> entities = new ArrayList<>();
        // 1004/1005 items are left out. The third argument is false for absent (1003) members and
        // true for present or speaking ones.
        for (TalkMembersAdapterMultipleEntity entity : memberEntities) {
            if (entity.getType() != 1004 &&
                    entity.getType() != 1005)
                if (entity.getType() == 1003)
                    entities.add(new DialogAddEntity(entity.getMember(), false, false));
                else entities.add(new DialogAddEntity(entity.getMember(), false, true));
        }
        return entities;
    }

    /**
     * Rebuilds the preview with the fixed items and redraws, without touching types or order.
     */
    public void refreshMembers() {
        refreshVisibleMembers(true);
        notifyAdapterChanged();
    }

    public void loadMembers() {
        memberEntities.clear();
        memberMap.clear();
        // Every member starts at 1003 regardless of presentStatus, and no 1004/1005 items are
        // added, so the preview is built with showState false.
        for (GroupMemberEntity member : group.getMemberInfos()) {
            TalkMembersAdapterMultipleEntity entity = new TalkMembersAdapterMultipleEntity(1003,
                    member, member.getUserId(), member.getDisplayNickname(), member.getAvatar(), member.getUserId() == group.getOwner());
            memberEntities.add(entity);
            memberMap.put(new ChannelKey(member.getUserId(), member.getThirdUid()), entity);
        }
        Collections.sort(memberEntities);
        refreshVisibleMembers(false);
        // The online count is reported as 0 alongside the member total.
        getView().updateRange(0, memberMap.size());
        notifyAdapterChanged();
        getView().refreshMembers();
    }

    public void loadMembersWithOwnerActions() {
        memberEntities.clear();
        memberMap.clear();
        for (GroupMemberEntity member : group.getMemberInfos()) {
            TalkMembersAdapterMultipleEntity entity = new TalkMembersAdapterMultipleEntity(1003,
                    member, member.getUserId(), member.getDisplayNickname(), member.getAvatar(), member.getUserId() == group.getOwner());
            memberEntities.add(entity);
            memberMap.put(new ChannelKey(member.getUserId(), member.getThirdUid()), entity);
        }
        // Group types 1 and 5 get a 1004 item, and 1005 is added only when the current account
        // owns the group.
        if (group.getGroupType() == 1 || group.getGroupType() == 5) {
            memberEntities.add(new TalkMembersAdapterMultipleEntity(1004));
            if (group.getOwner() == UserCache.getAccount())
                memberEntities.add(new TalkMembersAdapterMultipleEntity(1005));
        }
        Collections.sort(memberEntities);
        refreshVisibleMembers(true);
        notifyAdapterChanged();
    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groups, int unReadCount) {
    }

    @Override
    public void onGroupUpdated(GroupEntity group, String notice) {
        if (group.getGroupId().equals(this.group.getGroupId())) {
            this.group = group;
            // Ownership moves: every item loses the flag, then the item whose user id matches the
            // new owner gets it.
            for (TalkMembersAdapterMultipleEntity entity : memberEntities) {
                if (entity.isOwner()) entity.setOwner(false);
                if (entity.getUserId() == group.getOwner()) entity.setOwner(true);
            }
            // Only the last item is checked for 1005. An owner gains one if it is missing, and a
            // non-owner loses one that is present. An owner whose list already ends in 1005 falls
            // into the empty branch.
            TalkMembersAdapterMultipleEntity lastEntity = memberEntities.get(memberEntities.size() - 1);
            if (group.getOwner() == UserCache.getAccount())
                if (lastEntity.getType() != 1005)
                    memberEntities.add(new TalkMembersAdapterMultipleEntity(1005));
                else ;
            else if (lastEntity.getType() == 1005)
                memberEntities.remove(memberEntities.size() - 1);

            Collections.sort(memberEntities);
            refreshVisibleMembers(true);
            notifyAdapterChanged();
            // The name is updated only when a notice is given; the group and member views are
            // refreshed in every case.
            if (notice != null) getView().setGroupName(notice);
            getView().setGroup(this.group);
            getView().refreshMembers();
        }
    }

    @Override
    public void onGroupRemoved(GroupEntity group) {
    }

    @Override
    public void onJoinModeChanged(int errCode) {
    }

    @Override
    public void onMediaInitializedEnd(int event, int errCode) {
    }

    @Override
    public void onHistoryLoaded(List<GroupMsgHistoryEntity> histories, int unRead) {
    }

    @Override
    public void onEventMsgInserted(GroupMsgHistoryEntity history) {
    }

    @Override
    public void onMsgChanged() {
    }

    @Override
    public void onMembersChanged(int thirdGid, ArrayList<MyTlMember> myTlMembers) {
    }

    @Override
    public void onSessionEventReported(int sessionId, int thirdGid, int totalMemberNum, int onlineMemberNum) {
        Logger.d(TAG, "onSessionEstablished");
        // A positive thirdGid that matches this group takes the reported counts, requests channel
        // members and rebuilds with the fixed items. A non-positive or different thirdGid falls
        // back to loadMembers, which reports 0 online.
        if (thirdGid > 0) if (thirdGid == Integer.parseInt(group.getThirdGid())) {
            this.onlineCount = onlineMemberNum;
            this.memberCount = totalMemberNum;
            getView().updateRange(onlineCount, memberCount);
            TlManager.getInstance().getChannelMembers(1, thirdGid);
            loadMembersWithOwnerActions();
            getView().refreshMembers();
        } else loadMembers();
        else loadMembers();
    }

    @Override
    public void onSpeakingStart(int speakerId, int thirdGid, String landScapeThumb) {
        // This loop has no break, so every member with that third uid becomes 1002 and position
        // ends at the last one changed. Members already at 1002 are left alone, so a repeated
        // event refreshes nothing and leaves the notice unchanged.
        if (thirdGid == Integer.parseInt(group.getThirdGid())) {
            int position = -1;
            for (int i = 0; i < memberEntities.size(); i++) {
                TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                if (entity.getMember() != null)
                    if (speakerId == Integer.parseInt(entity.getMember().getThirdUid())) {
                        if (entity.getType() != 1002) {
                            entity.setType(1002);
                            position = i;
                        }
                    }
            }
            if (position != -1) {
                refreshItem(position);
                if (!TextUtils.isEmpty(landScapeThumb))
                    getView().setGroupNotice(landScapeThumb);
            }
        }
    }

    @Override
    public void onSomeoneSpeaking(int speakerId, int thirdGid, String landScapeThumb) {
        if (thirdGid == Integer.parseInt(group.getThirdGid())) {
            int position = -1;
            for (int i = 0; i < memberEntities.size(); i++) {
                TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                if (entity.getMember() != null)
                    if (speakerId == Integer.parseInt(entity.getMember().getThirdUid())) {
                        // only the first matching member counts; one already speaking needs no refresh
                        if (entity.getType() != 1002) {
                            entity.setType(1002);
                            position = i;
                        }
                        break;
                    }
            }
            if (position != -1) {
                refreshItem(position);
                if (!TextUtils.isEmpty(landScapeThumb))
                    getView().setGroupNotice(landScapeThumb);
            }
        }
    }

    @Override
    public void onSelfTalkEndNoMsg(int thirdUid) {
        // No group check here. A matching member not at 1003 returns to 1001 and is refreshed
        // before editing ends; a matching absent member only ends editing.
        int position = -1;
        for (int i = 0; i < memberEntities.size(); i++) {
            TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
            if (entity.getMember() != null)
                if (thirdUid == Integer.parseInt(entity.getMember().getThirdUid())) {
                    if (entity.getType() != 1003) {
                        entity.setType(1001);
                        position = i;
                    } else
                        getView().finishEditing();

                }
        }
        if (position != -1) {
            refreshItem(position);
            getView().finishEditing();
        }
    }

    @Override
    public void onSpeakingEnd(int thirdUid, String landScapeThumb, GroupMsgHistoryEntity groupMsg) {
        // Ignores thirdUid: every member item not at 1003, whether speaking or not, goes back to
        // 1001, and the whole adapter is redrawn.
        for (int i = 0; i < memberEntities.size(); i++) {
            TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
            if (entity.getMember() != null)
                if (entity.getType() != 1003) {
                    entity.setType(1001);
                }
        }
        getView().getMembersAdapter().notifyDataSetChanged();
        if (!TextUtils.isEmpty(landScapeThumb))
            getView().setGroupNotice(landScapeThumb);
    }

    @Override
    public void onSpeakingEndNoMsg(int speakerId) {
        // The same reset as onSpeakingEnd, without the notice, followed by finishEditing.
        for (int i = 0; i < memberEntities.size(); i++) {
            TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
            if (entity.getMember() != null)
                if (entity.getType() != 1003) {
                    entity.setType(1001);
                }
        }
        getView().getMembersAdapter().notifyDataSetChanged();
        getView().finishEditing();
    }

    @Override
    public void onTalkTransmitBroken(int errCode, int thirdGid) {
    }

    @Override
    public void onLastSpeakingStart() {
    }

    @Override
    public void onLastSpeakingEnd() {
    }

    @Override
    public void onPresenceAdded(int thirdGid, SparseBooleanArray addOnlineMembers) {
        if (thirdGid != Integer.parseInt(group.getThirdGid())) return;
        // For each reported uid the flag is stored and the first member with that third uid is set
        // to 1001, whatever the flag. The list is then re-sorted, the preview rebuilt and the
        // adapter redrawn, once per uid.
        for (int j = 0; j < addOnlineMembers.size(); j++) {
            int uid = addOnlineMembers.keyAt(j);
            boolean present = addOnlineMembers.get(uid);
            this.presentStatus.put(uid, present);

            for (int i = 0; i < memberEntities.size(); i++) {
                TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                if (entity.getMember() != null)
                    if (uid == Integer.parseInt(entity.getMember().getThirdUid())) {
                        entity.setType(1001);
                        break;
                    }
            }
            Collections.sort(memberEntities);
            refreshVisibleMembers(true);
            notifyAdapterChanged();
        }
        // The online count is recounted from every stored flag, not only the added ones, while
        // memberCount keeps its last value.
        onlineCount = countOnlineMembers();
        getView().updateRange(onlineCount, memberCount);
    }

    @Override
    public void onPresenceRemoved(int thirdGid, SparseBooleanArray removeOnlineMembers) {
        if (thirdGid != Integer.parseInt(group.getThirdGid())) return;
        for (int j = 0; j < removeOnlineMembers.size(); j++) {
            int uid = removeOnlineMembers.keyAt(j);
            boolean present = removeOnlineMembers.get(uid);
            this.presentStatus.put(uid, present);

            // Mirror of onPresenceAdded: the first matching member becomes 1003.
            for (int i = 0; i < memberEntities.size(); i++) {
                TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                if (entity.getMember() != null)
                    if (uid == Integer.parseInt(entity.getMember().getThirdUid())) {
                        entity.setType(1003);
                        break;
                    }
            }
            Collections.sort(memberEntities);
            refreshVisibleMembers(true);
            notifyAdapterChanged();
        }

        onlineCount = countOnlineMembers();
        getView().updateRange(onlineCount, memberCount);
    }

    @Override
    public void onGroupInfoChanged(GroupEntity group, String notice) {
        if (group.getGroupId().equals(this.group.getGroupId()))
            getView().setGroupName(notice);
    }

    @Override
    public void onPresenceReported(int thirdGid, int totalMemberNum, int onlineMembers) {
        if (thirdGid != Integer.parseInt(group.getThirdGid())) return;
        // The counts are taken as reported; the list and presentStatus are not changed.
        this.memberCount = totalMemberNum;
        this.onlineCount = onlineMembers;
        getView().updateRange(onlineCount, memberCount);
    }

    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> addMembers, String al) {
        Logger.d(TAG, "onChannelMemberAdded" + " count:" + addMembers.size());
        if (groupId == group.getGroupId()) {
            // After the merge, memberCount becomes the number of indexed members and onlineCount
            // is kept.
            addMembers(addMembers);
            notifyAdapterChanged();
            memberCount = memberMap.size();
            getView().updateRange(onlineCount, memberCount);
            getView().refreshMembers();
            getView().setGroupName(al);
            group.resetMemberInfos();
            group.getMemberInfos();
        }
    }

    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> removeMembers, String al, boolean isSelf) {
        Logger.d(TAG, "onChannelMemberRemoved ");
        if (groupId == group.getGroupId()) {
            removeMembers(removeMembers, isSelf);
            notifyAdapterChanged();
            if (!TextUtils.isEmpty(al)) {
                getView().setGroupName(al);
            }
            // Removing oneself sets the online count to zero. Otherwise it is recounted from
            // presentStatus, which still holds flags for removed members.
            if (isSelf) onlineCount = 0;
            else onlineCount = countOnlineMembers();
            memberCount = memberMap.size();
            getView().updateRange(onlineCount, memberCount);
            getView().refreshMembers();
            group.resetMemberInfos();
            group.getMemberInfos();
        }
    }

    public void removeMembers(List<GroupMemberEntity> membersToRemove, boolean isSelf) {
        for (GroupMemberEntity member : membersToRemove) {
            ChannelKey key = new ChannelKey(member.getUserId(), member.getThirdUid());
            // Unknown keys are ignored. The item is removed from the list with equals and then
            // removed from the index.
            if (memberMap.get(key) != null) {
                memberEntities.remove(memberMap.get(key));
                memberMap.remove(key);
            }
        }
        if (isSelf) {
            // When removing oneself, every remaining member goes to 1003. A 1004 item is dropped
            // only when it is the last entry, and a 1005 item is kept. An empty list is left as
            // it is.
            for (TalkMembersAdapterMultipleEntity entity : memberEntities)
                if (entity.getMember() != null) if (entity.getType() != 1003)
                    entity.setType(1003);
            if (!memberEntities.isEmpty()
                    && memberEntities.get(memberEntities.size() - 1).getType() == 1004)
                memberEntities.remove(memberEntities.size() - 1);
            Collections.sort(memberEntities);
            refreshVisibleMembers(false);
        } else {
            // Without isSelf, types and order are left as they were and only the preview is
            // rebuilt.
            refreshVisibleMembers(true);
        }
    }

    private int countOnlineMembers() {
        int num = 0;
        // Counts the true flags: {11: true, 12: false, 13: true} gives 2. Uids that are no longer
        // in the list still count.
        for (int j = 0; j < presentStatus.size(); j++) {
            int uid = presentStatus.keyAt(j);
            boolean present = presentStatus.get(uid);
            if (present)
                num += 1;
        }
        return num;
    }

    @Override
    public void onSpeakingMsgSaved(int thirdUid, String landScapeThumb, GroupMsgHistoryEntity groupMsg) {
        // Nothing happens without a thumb. A matching member not at 1003 returns to 1001 and is
        // refreshed before the notice is set; a matching absent member only sets the notice.
        if (!TextUtils.isEmpty(landScapeThumb)) {
            int position = -1;
            for (int i = 0; i < memberEntities.size(); i++) {
                TalkMembersAdapterMultipleEntity entity = memberEntities.get(i);
                if (entity.getMember() != null)
                    if (thirdUid == Integer.parseInt(entity.getMember().getThirdUid())) {
                        if (entity.getType() != 1003) {
                            entity.setType(1001);
                            position = i;
                        } else
                            getView().setGroupNotice(landScapeThumb);
                    }
            }
            if (position != -1) {
                refreshItem(position);
                getView().setGroupNotice(landScapeThumb);
            }
        }
    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity groupMember) {
        if (groupId == group.getGroupId()) {
            for (TalkMembersAdapterMultipleEntity entity : memberEntities) {
                // Only the first item with that user id is updated. The preview and adapter are
                // refreshed even when no item matched.
                if (entity.getUserId() == groupMember.getUserId()) {
                    entity.getMember().setNicknameIn(groupMember.getNicknameIn());
                    group.resetMemberInfos();
                    group.getMemberInfos();
                    break;
                }
            }
            refreshVisibleMembers(true);
            notifyAdapterChanged();
        } else {
            return;
        }
    }

    public void updateMemberProfile(long userId, String nickname, String displayAvatar) {
        for (TalkMembersAdapterMultipleEntity entity : memberEntities) {
            // No group check; only the first item with that user id gets the new avatar and
            // nickname.
            if (entity.getUserId() != userId) continue;
            entity.setAvatar(displayAvatar);
            entity.getMember().setAvatar(displayAvatar);
            entity.getMember().setNickname(nickname);
            group.resetMemberInfos();
            group.getMemberInfos();
            break;
        }
        refreshVisibleMembers(true);
        notifyAdapterChanged();
    }

    @Override
    public void onContactPresenceChanged(int thirdId, SparseBooleanArray presenceState) {
        Logger.d(TAG, "onAllMembersPresentStatusGet");
        if (thirdId != Integer.parseInt(group.getThirdGid())) return;
        // The passed array replaces presentStatus, so later lookups and countOnlineMembers use it.
        // Each member item becomes 1001 or 1003 from it.
        this.presentStatus = presenceState;
        for (TalkMembersAdapterMultipleEntity entity : memberEntities) {
            if (entity.getMember() != null)
                if (this.presentStatus.get(Integer.parseInt(entity.getMember().getThirdUid())))
                    entity.setType(1001);
                else entity.setType(1003);
        }
        onlineCount = countOnlineMembers();
        // memberCount is the index size here, not a reported total.
        memberCount = memberMap.size();
        getView().updateRange(onlineCount, memberCount);
        Collections.sort(memberEntities);
        refreshVisibleMembers(true);
        notifyAdapterChanged();
    }

    private void refreshItem(int position) {
        // Only positions 0 to 4 can reach the preview, so the preview is rebuilt only for those.
        if (position < 5) refreshVisibleMembers(true);
        // When the adapter shows the full list, the position maps directly. Otherwise it shows the
        // preview, and the position is used only if it is below the last preview index and holds a
        // member. With preview [m0, m1, m2, 1004, 1005], position 3 is below 4 but holds 1004, so
        // nothing is notified.
        if (getView().getMembersAdapter().getData().equals(memberEntities))
            getView().getMembersAdapter().notifyItemChanged(position);
        else if (position < visibleEntities.size() - 1) {
            if (visibleEntities.get(position).getMember() != null)
                getView().getMembersAdapter().notifyItemChanged(position);
        }
    }

    public void setGroupAndLoad(GroupEntity group) {
        this.group = group;
        // Requests channel members for the group's parsed thirdGid, then rebuilds with the fixed
        // items; memberMap must already exist from assignGroup.
        TlManager.getInstance().getChannelMembers(1, Integer.parseInt(group.getThirdGid()));
        loadMembersWithOwnerActions();
        getView().refreshMembers();
    }
}
