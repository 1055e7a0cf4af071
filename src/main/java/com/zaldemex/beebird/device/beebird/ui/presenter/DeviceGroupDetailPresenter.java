/*
 * Shows the members of one group bound to a device and carries out actions on that group: renaming
 * it, removing it from the device, and joining it with the current account. init, or
 * setGroupAndLoad for the group, must supply the group and device first, since every request and
 * loadMembers reads them. loadMembers turns the group's member list into sorted adapter entries
 * and trims a preview list whose size depends on whether the device's user owns the group. Each
 * successful action posts a BindDeviceGroupUpdatedEvent with its own code: 4 for rename, 5 for
 * removal, and 1 for each group fetched again after a join.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceGroupDetailView;
import com.zaldemex.beebird.eventbus.BindDeviceGroupUpdatedEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.api.ApiHolder;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@SuppressLint("CheckResult")
public class DeviceGroupDetailPresenter extends BasePresenter<DeviceGroupDetailView> {

    private static final String LOG_TAG = "f1";

    private BindDeviceEntity device;
    private GroupEntity group;

    /**
     * Entries backing the adapter: the trimmed member preview plus any trailing 1002 or 1003
     * entries.
     */
    private ArrayList<GroupDetailAdapterMultipleEntity> memberItems = new ArrayList<>();
    /**
     * Every member as a 1001 entry, sorted; it is used to tell whether the preview was trimmed.
     */
    private ArrayList<GroupDetailAdapterMultipleEntity> allMemberItems = new ArrayList<>();

    public void init(GroupEntity group, BindDeviceEntity device) {
        this.group = group;
        this.device = device;
    }

    @SuppressLint("CheckResult")
    public void renameGroup(String newName) {
        ApiProvider.getService()
                .updateGroup(UserCache.getAccount(), this.device.getDeviceId(), this.group.getGroupId(), newName)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(yes -> {
                    group.setGroupName(newName);
                    EventBus.getDefault().post(new BindDeviceGroupUpdatedEvent(group, 4));
                    getView().hideLoading();
                    getView().showGroupName(newName);
                }, throwable -> {
                    Logger.e(LOG_TAG, "setGroupOwner failed," + throwable.getMessage());
                    getView().hideLoading();
                    getView().showUpdatingProgress();
                });
    }

    @SuppressLint("CheckResult")
    public void deleteGroup() {
        ApiProvider.getService()
                .leaveDeviceGroup(UserCache.getAccount(), this.device.getDeviceId(), this.group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(yes -> {
                    EventBus.getDefault().post(new BindDeviceGroupUpdatedEvent(group, 5));
                    getView().hideLoading();
                    getView().showGroupNotFound();
                }, throwable -> {
                    getView().hideLoading();
                    getView().showLoadError();
                });
    }


    public ArrayList<GroupDetailAdapterMultipleEntity> getMemberItems() {
        return memberItems;
    }

    /**
     * Rebuilds both lists from group.getMemberInfos(), so it can run again after the group
     * changes; spellings are written back into the member objects before the entries are sorted.
     */
    public void loadMembers() {
        memberItems.clear();
        allMemberItems.clear();

        for (GroupMemberEntity item : group.getMemberInfos()) {
            if (!TextUtils.isEmpty(item.getNickname())) {
                // The spelling is the upper-cased PinyinUtils result of the nickname; members with
                // an empty nickname keep whatever spelling they had before.
                item.setNameSpelling(PinyinUtils.getPinyin(item.getNickname()).toUpperCase());
            }
            if (!TextUtils.isEmpty(item.getNicknameIn())) {
                item.setNameInSpelling(PinyinUtils.getPinyin(item.getNicknameIn()).toUpperCase());
            }
            GroupDetailAdapterMultipleEntity groupDetailMultiItem;
            groupDetailMultiItem = new GroupDetailAdapterMultipleEntity(1001,
                            item.getUserId(),
                            item.getDisplayNickname(),
                            item.getAvatar(),
                            item.getUserId() == group.getOwner(),
                            false,
                            item);
            allMemberItems.add(groupDetailMultiItem);
        }
        // Ordering comes from the entries' own compareTo.
        Collections.sort(allMemberItems);

        int memberCount;
        // When the device's user owns the group, the preview holds at most 8 members plus, for
        // group types 1 and 5, the two extra entries 1002 and 1003; otherwise it holds at most 9
        // members and one 1002 entry. With 12 members the owner case shows 8 and the other case 9,
        // and the preview never exceeds ten entries.
        if (group.getOwner() == device.getUserId()) {
            memberCount = allMemberItems.size() > 8 ? 8 : allMemberItems.size();
            memberItems.addAll(allMemberItems.subList(0, memberCount));

            // See-more is shown only when members were cut off, for example 12 members against a
            // preview of 8.
            getView().setSeeMoreVisible(memberItems.size() != allMemberItems.size());
            if (group.getGroupType() == 1 || group.getGroupType() == 5) {
                memberItems.add(new GroupDetailAdapterMultipleEntity(1002));
                memberItems.add(new GroupDetailAdapterMultipleEntity(1003));
            }
        } else {
            memberCount = allMemberItems.size() > 9 ? 9 : allMemberItems.size();
            memberItems.addAll(allMemberItems.subList(0, memberCount));

            getView().setSeeMoreVisible(memberItems.size() != allMemberItems.size());
            if (group.getGroupType() == 1 || group.getGroupType() == 5) {
                memberItems.add(new GroupDetailAdapterMultipleEntity(1002));
            }
        }

        getView().getAdapter().notifyDataSetChanged();
        getView().updateSelfAddButton();
    }

    @SuppressLint("CheckResult")
    public void joinGroup() {
        // The request adds only the current account to the group.
        JSONArray users = new JSONArray();
        users.put(UserCache.getAccount());
        ApiProvider.getService()
                .addGroupMember(UserCache.getAccount(), this.device.getDeviceId(), this.group.getGroupId(), users.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(str -> {
                    refreshGroupInfo();
                }, throwable -> {
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else {
                            getView().showJoinFailed();
                        }
                    } else {
                        getView().showJoinFailed();
                    }
                });
    }

    /**
     * Fetches the group again, fills in spellings and posts it. Joining is reported only after
     * this finishes, and a failed refresh goes to the same join-failed callback even though the
     * addition succeeded.
     */
    private void refreshGroupInfo() {
        // The query covers just this group's id.
        JSONArray ids = new JSONArray();
        ids.put(group.getGroupId());
        ApiHolder.getApi().queryGroups(UserCache.getAccount(), ids.toString(), 1)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(groups -> {
                    Logger.d(LOG_TAG, "getDeviceGroupInfoAndRefresh success");
                    // Each returned group has its name and member spellings filled the same way
                    // loadMembers does before it is posted, so listeners get sortable names.
                    for (GroupEntity item : groups) {
                        item.initGroupNameAndSpelling();
                        for (GroupMemberEntity entity : item.getMemberInfos()) {
                            if (!TextUtils.isEmpty(entity.getNickname())) {
                                entity.setNameSpelling(PinyinUtils.getPinyin(entity.getNickname()).toUpperCase());
                            }
                            if (!TextUtils.isEmpty(entity.getNicknameIn())) {
                                entity.setNameInSpelling(PinyinUtils.getPinyin(entity.getNicknameIn()).toUpperCase());
                            }
                        }
                        EventBus.getDefault().post(new BindDeviceGroupUpdatedEvent(item, 1));
                    }
                    getView().hideLoading();
                    // After the refetch succeeds, the view hides its self-add button.
                    getView().hideSelfAddButton();
                }, throwable -> {
                    Logger.e(LOG_TAG, "getDeviceGroupInfoAndRefresh failed," + throwable.getMessage());
                    getView().hideLoading();
                    getView().showJoinFailed();
                });
    }

    /**
     * Replaces the group and rebuilds the member lists; the device set by init is kept.
     */
    public void setGroupAndLoad(GroupEntity mGroup) {
        this.group = mGroup;
        loadMembers();
    }
}
