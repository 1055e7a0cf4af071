/*
 * Presenter for a group's detail screen, built around one group held in a field. Set it with
 * setGroup before anything else, because every method reads it. buildMemberList turns the group's
 * members into a sorted full list and a capped visible list with extra action entries, then
 * refreshes the member adapter. The lock, unlock, nickname, name and leave methods each send one
 * API request with a loading indicator, then update the in-memory group and local managers and
 * tell the view. Group and member listener callbacks replace the group or rebuild the lists.
 */
package com.zaldemex.beebird.ui.group.presenter;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.eventbus.GroupDeletedEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.view.GroupDetailView;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.key.ContactKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群详情 presenter
 */
@SuppressLint("CheckResult")
public class GroupDetailPresenter extends BasePresenter<GroupDetailView> implements
        GroupListener, GroupMemberListener {

    private static final String TAG = "l1";

    /**
     * Current group, set by setGroup and replaced by onGroupUpdated or onGroupInfoChanged when an
     * update carries the same group id.
     */
    private GroupEntity group;
    /**
     * Entries the adapter shows: a prefix of allMembers plus, for groups whose type is not 2, one
     * or two entries of types 1002 and 1003.
     */
    private ArrayList<GroupDetailAdapterMultipleEntity> visibleMembers = new ArrayList<>();
    /**
     * Every member of the group as a type 1001 entry, sorted. It stays the full set, while
     * visibleMembers holds only part of it.
     */
    private ArrayList<GroupDetailAdapterMultipleEntity> allMembers = new ArrayList<>();

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    /**
     * Both lists are cleared first, so repeated calls rebuild rather than append.
     */
    public void buildMemberList() {
        visibleMembers.clear();
        allMembers.clear();
        for (GroupMemberEntity member : group.getMemberInfos()) {
            GroupDetailAdapterMultipleEntity entity;
            // The owner flag is true when this member's user id equals the group's owner id.
            entity = new GroupDetailAdapterMultipleEntity(1001,
                    member.getUserId(), member.getDisplayNickname(), member.getAvatar(),
                    member.getUserId().longValue() == group.getOwner(), false, member);
            allMembers.add(entity);
        }
        // Sorting before slicing means the visible prefix is the first members in the entity's
        // natural order.
        Collections.sort(allMembers);
        // The cap depends on whether the logged-in account owns the group and on group type 2.
        // Example: the owner of a non-type-2 group with 12 members sees 8 members plus entries
        // 1002 and 1003, and setMuteState gets true because 8 != 12. A non-owner of such a group
        // with 5 members sees those 5 plus entry 1002, and setMuteState gets false.
        if (group.getOwner() == UserCache.getAccount().longValue()) {
            if (group.getGroupType() == 2) {
                // Type 2 groups show up to 10 members and get no extra entries, for owners and
                // non-owners alike.
                int end = allMembers.size() <= 10 ? allMembers.size() : 10;
                // addAll copies the subList view's elements, so clearing allMembers on the next
                // rebuild does not affect this copy.
                visibleMembers.addAll(allMembers.subList(0, end));
                getView().setMuteState(visibleMembers.size() != allMembers.size());
            } else {
                int end = allMembers.size() <= 8 ? allMembers.size() : 8;
                visibleMembers.addAll(allMembers.subList(0, end));
                getView().setMuteState(visibleMembers.size() != allMembers.size());
                // Owners of non-type-2 groups get both extra entries, so only 8 member slots are
                // used here against 9 for non-owners.
                visibleMembers.add(new GroupDetailAdapterMultipleEntity(1002));
                visibleMembers.add(new GroupDetailAdapterMultipleEntity(1003));
            }
        } else {
            if (group.getGroupType() == 2) {
                int end = allMembers.size() <= 10 ? allMembers.size() : 10;
                visibleMembers.addAll(allMembers.subList(0, end));
                getView().setMuteState(visibleMembers.size() != allMembers.size());
            } else {
                int end = allMembers.size() <= 9 ? allMembers.size() : 9;
                visibleMembers.addAll(allMembers.subList(0, end));
                getView().setMuteState(visibleMembers.size() != allMembers.size());
                visibleMembers.add(new GroupDetailAdapterMultipleEntity(1002));
            }
        }
        // The adapter is notified only after both lists are final, and in every branch.
        getView().getMemberAdapter().notifyDataSetChanged();
    }

    /**
     * 锁定群
     */
    @SuppressLint("CheckResult")
    public void lockGroup() {
        // bindUntilEvent(DETACH) ends the stream when the presenter detaches, so neither callback
        // touches a view that is gone. doOnSubscribe shows loading, and both outcomes hide it.
        ApiHolder.getApi().lockGroup(UserCache.getAccount(), group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(
                        result -> {
                            // The in-memory group is marked locked before the local manager is
                            // updated and the event is posted, so anything reading this group sees
                            // the new state.
                            group.setLocked(1);
                            // 修改本地群锁定状态
                            GroupManager.getInstance()
                                    .lockGroup(group.getGroupId(), group.getThirdGid());
                            getView().hideLoading();
                            getView().showClearHistory();
                            // The event is posted so other subscribers can react to the lock
                            // change.
                            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
                        },
                        throwable -> {
                            getView().hideLoading();
                            getView().showMemberAddPage();
                        }
                );
    }

    /**
     * 解锁群
     */
    @SuppressLint("CheckResult")
    public void unlockGroup() {
        // Same request pipeline as lockGroup, but on success it writes locked = 0 and calls the
        // manager's unlockGroup.
        ApiHolder.getApi().unlockGroup(UserCache.getAccount(), group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(
                        result -> {
                            group.setLocked(0);
                            GroupManager.getInstance().unlockGroup(group.getGroupId(), group.getThirdGid());
                            getView().hideLoading();
                            getView().showMemberEmpty();
                            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
                        },
                        throwable -> {
                            getView().hideLoading();
                            getView().showDissolveDialog();
                        }
                );
    }

    /**
     * 锁定群, 结果回调与 lockGroup 不同
     */
    @SuppressLint("CheckResult")
    public void lockGroupForced() {
        // Sends the same lockGroup request and makes the same state changes as lockGroup. Only the
        // view calls on success and failure differ.
        ApiHolder.getApi().lockGroup(UserCache.getAccount(), group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(
                        result -> {
                            group.setLocked(1);
                            // 修改本地群锁定状态
                            GroupManager.getInstance()
                                    .lockGroup(group.getGroupId(), group.getThirdGid());
                            getView().hideLoading();
                            getView().showInviteMembers();
                            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
                        },
                        throwable -> {
                            getView().hideLoading();
                            getView().showTransferOwner();
                        }
                );
    }

    /**
     * 修改本人在群内的昵称
     */
    @SuppressLint("CheckResult")
    public void setMemberNickname(Long uid, String newName) {
        // uid is passed to both the API and GroupMemberManager, together with the current account,
        // to say which member record to update.
        ApiHolder.getApi().updateNickname(UserCache.getAccount(), uid, newName)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                            GroupMemberManager.getInstance().setGroupMemberNicknameIn(uid, UserCache.getAccount(), newName);
                            // resetMemberInfos is called and then getMemberInfos, whose return
                            // value is discarded. So the second call is made only for its effect
                            // on the group entity, before the view is told.
                            group.resetMemberInfos();
                            group.getMemberInfos();
                            getView().hideLoading();
                            getView().showGroupNotice(newName);
                        },
                        throwable -> {
                            Logger.e(TAG, "setGroupOwner failed," + throwable.getMessage());
                            getView().hideLoading();
                            getView().showQuitDialog();
                        });
    }

    /**
     * 修改群名称
     */
    @SuppressLint("CheckResult")
    public void setGroupOwner(Long uid, String nickname) {
        // Sends updateGroupName with uid and nickname. On success, only the in-memory group name
        // is changed and shown.
        ApiHolder.getApi().updateGroupName(UserCache.getAccount(), uid, nickname)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                            group.setGroupName(nickname);
                            getView().hideLoading();
                            getView().showGroupName(nickname);
                        },
                        throwable -> {
                            Logger.e(TAG, "setGroupOwner failed," + throwable.getMessage());
                            getView().hideLoading();
                            getView().showMemberList();
                        });
    }

    /**
     * 删除群, 成功后更新本地数据并发出群删除事件
     */
    @SuppressLint("CheckResult")
    public void deleteGroup(Long groupId, String thirdGid) {
        // Acts on the groupId and thirdGid arguments, not on the held group, so a caller can leave
        // any group by passing both ids.
        ApiHolder.getApi().leaveGroup(UserCache.getAccount(), groupId)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(
                        result -> {
                            // Local data is deleted before GroupDeletedEvent is posted, so
                            // subscribers handling the event see the group already removed.
                            GroupManager.getInstance().deleteGroup(groupId, thirdGid);
                            EventBus.getDefault().post(new GroupDeletedEvent(groupId, thirdGid));
                            getView().hideLoading();
                            getView().showLeaveDialog();
                        },
                        throwable -> {
                            getView().hideLoading();
                            getView().showMemberRemovePage();
                        }
                );
    }

    /**
     * Returns the live list, not a copy, so a caller keeping it sees every later rebuild and
     * replacement.
     */
    public ArrayList<GroupDetailAdapterMultipleEntity> getVisibleMembers() {
        return visibleMembers;
    }

    /**
     * Finds the first entry with this uid, updates its member's avatar and nickname, and puts a
     * new entity in its place. If no entry matches, only the adapter is notified.
     */
    public void updateMemberInfo(long uid, String newNickname, String newAvatar) {
        for (GroupDetailAdapterMultipleEntity entity : allMembers) {
            if (entity.getUserId() == uid) {
                entity.setAvatar(newAvatar);
                entity.getMember().setAvatar(newAvatar);
                entity.getMember().setNickname(newNickname);
                GroupMemberEntity member = entity.getMember();
                // The new entity reads getDisplayNickname after setNickname, so it is built from
                // the updated member.
                GroupDetailAdapterMultipleEntity updated = new GroupDetailAdapterMultipleEntity(1001,
                        member.getUserId(), member.getDisplayNickname(), newAvatar,
                        member.getUserId().longValue() == group.getOwner(), false, member);
                // set replaces an element without a structural change, and the loop breaks right
                // after, so the for-each iterator is never advanced over the changed list. The
                // list is not re-sorted, so the member keeps its position.
                allMembers.set(allMembers.indexOf(entity), updated);
                // The old entity appears in visibleMembers only if it was inside the visible cap.
                // A result of -1 means it is not shown and nothing is replaced there.
                int shown = visibleMembers.indexOf(entity);
                if (shown >= 0) {
                    visibleMembers.set(shown, updated);
                }
                group.resetMemberInfos();
                group.getMemberInfos();
                break;
            }
        }
        getView().getMemberAdapter().notifyDataSetChanged();
    }

    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> members, String hint) {
        // The groupId argument is not compared, so any member-added callback rebuilds this
        // screen's lists from the held group.
        group.resetMemberInfos();
        buildMemberList();
    }

    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> members, String hint,
                                      boolean isDeleted) {
        // As with additions, removals rebuild without checking groupId or isDeleted.
        group.resetMemberInfos();
        buildMemberList();
    }

    @Override
    public void onGroupUpdated(GroupEntity group, String hint) {
        // Ignores updates for other groups. The field is replaced before buildMemberList runs,
        // because that method reads this.group.
        if (this.group.getGroupId().equals(group.getGroupId())) {
            this.group = group;
            getView().showGroupDetail(this.group);
            buildMemberList();
            getView().showNameEditor();
        }
    }

    @Override
    public void onGroupInfoChanged(GroupEntity group, String hint) {
        // Unlike onGroupUpdated, this replaces the group and shows the owner but does not rebuild
        // the member lists.
        if (this.group.getGroupId().equals(group.getGroupId())) {
            this.group = group;
            getView().showGroupOwner(this.group);
        }
    }

    @Override
    public void onJoinModeChanged(int joinMode) {
        // The callback carries no group id, so the new join mode is written to whatever group is
        // held.
        group.setJoinMode(joinMode);
    }

    /**
     * This and the following callbacks have empty bodies, so these events leave the screen's state
     * unchanged.
     */
    @Override
    public void onGroupRemoved(GroupEntity group) {

    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groups, int apiType) {

    }

    @Override
    public void onMembersChanged(int gid, ArrayList<MyTlMember> currentMembers) {

    }

    @Override
    public void onPresenceReported(int gid, int result, int status) {
    }

    @Override
    public void onSessionEventReported(int gid, int result, int eventType, int memeber) {

    }

    @Override
    public void onContactPresenceChanged(int gid, SparseBooleanArray currentPresences) {

    }

    @Override
    public void onPresenceAdded(int gid, SparseBooleanArray currentPresences) {

    }

    @Override
    public void onPresenceRemoved(int gid, SparseBooleanArray currentPresences) {

    }

    /**
     * A member nickname change reported here does not refresh the lists. updateMemberInfo and
     * setMemberNickname update them instead.
     */
    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity member) {

    }
}
