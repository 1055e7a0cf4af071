/*
 * Holds the shared logic for the screens that pick group members, either several members to remove
 * or one member to become the new owner, for plain groups and for groups bound to a device. init
 * must run first, because it stores the group, the device and the member list that loadCandidates
 * sorts and turns into checkable candidates, leaving out the owner. filterCandidates and
 * onItemCheckChanged keep search results and the selection in fields shared with the view's
 * adapters. The transfer and remove methods send the selected user ids to the server and report
 * the outcome through the view.
 */
package com.zaldemex.beebird.ui.group.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.eventbus.BindDeviceGroupUpdatedEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.beebird.ui.group.view.MemberManagerView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 这是更改群主、移除群成员页面共享的逻辑，一个是设置群主、一个是移除群成员
 */
@SuppressLint("CheckResult") // 去掉Observable的调用的警告
public class MemberManagerPresenter extends BasePresenter<MemberManagerView> {
    private static final String TAG = "n1";

    private GroupEntity group; // 群信息
    private BindDeviceEntity bindDevice; // 绑定的通讯设备
    /**
     * Sorted with Collections.sort in loadCandidates, so GroupMemberEntity must be Comparable;
     * each call re-sorts before candidates are rebuilt.
     */
    private List<GroupMemberEntity> groupMembers; // 群成员列表
    // 操作类型(1、3:多选移除群成员，2、4:单选更换群主)
    private int operationType;
    /**
     * Rebuilt from scratch by loadCandidates; when the full list is tapped, the positions given to
     * onItemCheckChanged index into this list.
     */
    private ArrayList<CheckableAdapterEntity> candidates = new ArrayList<>(); // 设置群主、移除群成员时候的候选人
    /**
     * Handed to the top adapter with setNewData and returned by getSelectedEntities, so every
     * caller sees this same list as it changes.
     */
    private ArrayList<CheckableAdapterEntity> selectedEntities = new ArrayList<>(); // 已经选中的实体
    /**
     * Kept so that, in single-select mode, the check flag of the previously chosen entity can be
     * cleared when another one is picked.
     */
    private CheckableAdapterEntity singleChecked; // 更改群主时的选中的一个实体
    /**
     * Holds the same entity objects as candidates, so checking an entry in the search results also
     * marks it in the full list.
     */
    private ArrayList<CheckableAdapterEntity> filteredEntities = new ArrayList<>(); // 搜索后的实体

    /**
     * 保存操作类型、群组和设备的数据，进行初始化
     */
    public void init(int operationType, GroupEntity groupEntity, BindDeviceEntity deviceEntity) {
        // groupEntity must not be null, since its member list is read right away.
        this.operationType = operationType;
        this.group = groupEntity;
        this.bindDevice = deviceEntity;
        this.groupMembers = groupEntity.getMemberInfos(); // 群成员列表
    }

    /**
     * 返回候选人列表
     */
    public ArrayList<CheckableAdapterEntity> getCandidates() {
        // Returns the live field, so the adapter and the presenter work on one list.
        return candidates;
    }

    /**
     * 返回搜索的实体列表
     */
    public ArrayList<CheckableAdapterEntity> getFilteredEntities() {
        return filteredEntities;
    }

    /**
     * Example: members A (the owner), B (user type 0) and C (user type 1) normally give B with
     * view type 300 and C with 200; with operationType 2 on a group of type 5, only B is listed
     * and C is skipped.
     */
    public void loadCandidates() {
        candidates.clear();
        // 对成员列表进行排序
        Collections.sort(groupMembers);
        for (GroupMemberEntity member : groupMembers) {
            if (member.getUserId() == group.getOwner()) continue; // 群主不显示
            int viewType = 300;
            CheckableAdapterEntity entity = null;
            if (operationType == 2 && group.getGroupType() == 5) {
                // 这种群更换群主时，只列出用户类型为0的成员
                if (member.getUserType() == 0) {
                    entity = new CheckableAdapterEntity<>(300, member, member.getUserId());
                }
            } else {
                // 按成员的用户类型设置不同的条目类型
                if (member.getUserType() == 0) {
                    viewType = 300;
                } else {
                    viewType = 200;
                }
                entity = new CheckableAdapterEntity<>(viewType, member, member.getUserId());
            }

            // entity stays null only for members skipped by the group-type-5 owner-transfer rule.
            if (entity != null) {
                candidates.add(entity);
            }
        }
    }

    /**
     * 更改设备群群主
     */
    public void transferDeviceGroupOwner() {
        // The device id is sent in the request, so both the group and the bound device must be
        // set.
        if (group == null || bindDevice == null) return;
        // Runs only when exactly one entity is selected; otherwise nothing is sent and no loading
        // is shown.
        if (selectedEntities.size() == 1) {
            // Read once before the request, so the success handler stores the same id that was
            // sent even if the selection changes while the call is running.
            long ownerUid = selectedEntities.get(0).getUserId();
            ApiProvider.getService().changeGroupOwner(UserCache.getAccount(), bindDevice.getDeviceId(),
                    group.getGroupId(), ownerUid)
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .compose(bindUntilEvent(PresenterEvent.DETACH)) // 绑定到presenter的生命周期
                    .doOnSubscribe(disposable1 -> getView().showLoading())
                    .subscribe(userId -> {
                        // The local group is updated before the event is posted, so subscribers
                        // receive the new owner.
                        group.setOwner(ownerUid);
                        EventBus.getDefault().post(new BindDeviceGroupUpdatedEvent(group, 3));
                        getView().hideLoading();
                        getView().showDeviceOwnerChanged();
                    }, e -> {
                        Logger.e(TAG, "setDeviceGroupOwner failed," + e.getMessage());
                        getView().hideLoading();
                        getView().showDeviceOwnerChangeFailed();
                    });
        }
    }

    // 筛选候选人，包括注释、昵称和人员ID进行模糊查询
    public void filterCandidates(String keyword) {
        // Cleared first so the results of the previous keyword do not pile up.
        filteredEntities.clear();
        // Searches candidates, not groupMembers, so the owner and any member that loadCandidates
        // skipped never appear in results.
        for (CheckableAdapterEntity entity : candidates) {
            if (entity.getData() instanceof GroupMemberEntity) {
                GroupMemberEntity groupMemberEntity = (GroupMemberEntity) entity.getData();
                // Names and user id are matched with the keyword as typed, while spelling fields
                // and phone are matched with the keyword in upper case. Example: keyword "zh"
                // matches a nameSpelling of "ZHANG" through "ZH". An empty keyword matches every
                // entry, because String.contains("") is true.
                if (groupMemberEntity.getDisplayNickname().contains(keyword) ||
                        groupMemberEntity.getNickname().contains(keyword) ||
                        (!TextUtils.isEmpty(groupMemberEntity.getNicknameIn()) && groupMemberEntity.getNicknameIn().contains(keyword)) ||
                        (!TextUtils.isEmpty(groupMemberEntity.getNameSpelling()) && groupMemberEntity.getNameSpelling().contains(keyword.toUpperCase())) ||
                        (!TextUtils.isEmpty(groupMemberEntity.getNameInSpelling()) && groupMemberEntity.getNameInSpelling().contains(keyword.toUpperCase())) ||
                        String.valueOf(groupMemberEntity.getUserId()).contains(keyword) ||
                        (!TextUtils.isEmpty(groupMemberEntity.getPhone()) && groupMemberEntity.getPhone().contains(keyword.toUpperCase()))
                        )
                {
                    filteredEntities.add(entity);
                } else if (!TextUtils.isEmpty(FriendManager.getInstance().getAliasSpelling(groupMemberEntity.getUserId()))
                            && FriendManager.getInstance().getAliasSpelling(groupMemberEntity.getUserId()).contains(keyword.toUpperCase())) {
                    filteredEntities.add(entity);
                }
            }
        }
        getView().getFilteredAdapter().setNewData(filteredEntities);
        // 无搜索结果时显示带关键字的提示文字
        String emptyText = filteredEntities.size() > 0 ?
                null : UIUtils.getString(R.string.search_can_not_matching_contact_s, keyword);
        getView().getEmptyHintView().setText(emptyText);
    }

    /**
     * 更改候选人的选择状态
     */
    public void onItemCheckChanged(int position, boolean isSearchList) {
        // position indexes filteredEntities when isSearchList is true, otherwise candidates, so it
        // must come from the adapter of the list that was tapped.
        CheckableAdapterEntity data;
        if (isSearchList) {
            data = filteredEntities.get(position); // 筛选的结果
        } else {
            data = candidates.get(position); // 原始候选人列表
        }
        if (data == null || !(data.getData() instanceof GroupMemberEntity)) {
            return;
        }
        // Multi-select toggles the tapped entity in and out of selectedEntities.
        if (operationType == 1 || operationType == 3) { // 移除群成员允许选择多个
            if (data.isCheck()) {
                data.setCheck(false);
                selectedEntities.remove(data);
            } else {
                data.setCheck(true);
                selectedEntities.add(data);
            }
        } else if (operationType == 2 || operationType == 4) { // 设置群主只允许选择一个
            // Tapping the chosen entry again in single-select mode leaves nothing selected.
            if (data.isCheck()) {
                data.setCheck(false);
                selectedEntities.clear();
            } else {
                // 取消单选模式中原上一个选中的项
                if (singleChecked != null && singleChecked.isCheck()) {
                    singleChecked.setCheck(false);
                }
                selectedEntities.clear();
                data.setCheck(true);
                selectedEntities.add(data);
                singleChecked = data; // 记录最后一个选中的实体
            }
        }

        // Both adapters are refreshed because a changed entity may show in both; the filtered
        // adapter can be null, so it is checked first.
        getView().getMemberAdapter().notifyDataSetChanged();
        if (getView().getFilteredAdapter() != null) {
            getView().getFilteredAdapter().notifyDataSetChanged();
        }

        // The top bar of chosen members is updated only in multi-select mode, and scrolls to the
        // entry added last.
        if (operationType == 1 || operationType == 3) { // 移除群成员允许选择多个
            getView().getTopSelectAdapter().setNewData(selectedEntities); // 新增的数据显示出来
            getView().getSelectedRecyclerView().scrollToPosition(selectedEntities.size() - 1);
        }
    }

    public ArrayList<CheckableAdapterEntity> getSelectedEntities() {
        return selectedEntities;
    }


    /**
     * 更改群组群主
     */
    public void transferGroupOwner() {
        // Same flow as transferDeviceGroupOwner without a device id, and no event is posted on
        // success.
        if (group == null) return;
        if (selectedEntities.size() == 1) {
            long ownerUid = selectedEntities.get(0).getUserId();
            ApiHolder.getApi().changeGroupOwner(UserCache.getAccount(), group.getGroupId(), ownerUid)
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .compose(bindUntilEvent(PresenterEvent.DETACH)) // 绑定到presenter的生命周期
                    .doOnSubscribe(disposable -> getView().showLoading())
                    .subscribe(userId -> {
                        group.setOwner(ownerUid);
                        getView().hideLoading();
                        getView().showOwnerChanged();
                    }, e -> {
                        Logger.e(TAG, "setGroupOwner failed," + e.getMessage());
                        getView().hideLoading();
                        getView().showOwnerChangeFailed();
                    });
        }
    }
    /**
     * Builds the JSON array string sent to the server, skipping ids that are not positive.
     * Example: selected ids 12, 0 and 34 give "[12,34]"; an empty selection gives "[]".
     */
    private String buildSelectedUserIds() {
        JSONArray userArray = new JSONArray();
        for (CheckableAdapterEntity adapterEntity : selectedEntities) {
            long userId = adapterEntity.getUserId();
            if (userId > 0) {
                userArray.put(userId);
            }
        }
        return userArray.toString();
    }

    /**
     * 群主移除组员，选择多个，组成一个json数组
     */
    public void removeMember() {
        // Sends whatever buildSelectedUserIds returns; on success it only reports back, with no
        // group refresh.
        if (group == null) return;
        ApiHolder.getApi().kickMembers(UserCache.getAccount(), group.getGroupId(), buildSelectedUserIds())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH)) // 绑定到presenter的生命周期
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(resp -> {
                    getView().hideLoading();
                    getView().showRemoveMemberSuccess();
                }, e -> {
                    Logger.e(TAG, "removeMember failed," + e.getMessage());
                    getView().hideLoading();
                    getView().showRemoveMemberFailed();
                });
    }

    /**
     * Called only after a successful device-group removal, which has already checked group and
     * shown the loading; this method hides the loading on both outcomes.
     */
    private void refreshGroupInfo() {
        // 查询接口接收群组id的json数组，这里只放入当前群组的id
        JSONArray groupIdArray = new JSONArray();
        // Example: group id 88 is sent as "[88]".
        groupIdArray.put(group.getGroupId());
        ApiHolder.getApi().queryGroups(UserCache.getAccount(), groupIdArray.toString(), 1)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH)) // 绑定到presenter的生命周期
                .subscribe(groups -> {
                    Logger.d(TAG, "queryGroupInfoAndRefresh success");
                    for (GroupEntity respEntity : groups) {
                        respEntity.initGroupNameAndSpelling(); // 初始化群组简拼等信息
                        // Upper-case pinyin spellings are stored so that filterCandidates can
                        // match an upper-cased keyword against them.
                        for (GroupMemberEntity memberEntity : respEntity.getMemberInfos()) {
                            if (!TextUtils.isEmpty(memberEntity.getNickname())) {
                                memberEntity.setNameSpelling(PinyinUtils.getPinyin(memberEntity.getNickname()).toUpperCase());
                            }
                            if (!TextUtils.isEmpty(memberEntity.getNicknameIn())) {
                                memberEntity.setNameInSpelling(PinyinUtils.getPinyin(memberEntity.getNicknameIn()).toUpperCase());
                            }
                        }
                        // 通知群组信息已更新
                        EventBus.getDefault().post(
                                new BindDeviceGroupUpdatedEvent(respEntity, 2));
                    }
                    // Hidden only after every returned group has been processed and its event
                    // posted.
                    getView().hideLoading();
                    getView().showGroupRefreshed();
                }, (e) -> {
                    Logger.e(TAG, "queryGroupInfoAndRefresh failed," + e.getMessage());
                    getView().hideLoading();
                    getView().showRefreshError();
                });
    }

    /**
     * 从设备群中移除选中的成员，成功后刷新群组信息
     */
    public void removeMemberFromDevice() {
        // The loading shown here stays up through the follow-up refresh and is hidden by
        // refreshGroupInfo.
        if (group == null || bindDevice == null) return;
        ApiProvider.getService().kickGroupMembers(UserCache.getAccount(), bindDevice.getDeviceId(),
                group.getGroupId(), buildSelectedUserIds())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH)) // 绑定到presenter的生命周期
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe((s) -> {
                    // On success the refresh runs as a second request, and its handlers report the
                    // final result to the view.
                    refreshGroupInfo();
                }, (e) -> {
                    Logger.e(TAG, "removeMemberFromDeviceGroup failed," + e.getMessage());
                    getView().hideLoading();
                    getView().showRemoveMemberFailed();
                });
    }
}
