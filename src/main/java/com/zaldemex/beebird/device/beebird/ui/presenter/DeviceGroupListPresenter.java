/*
 * Manages the groups bound to a device for three views: a main list, a selection mode for leaving
 * groups, and a drag mode for reordering them. Groups are indexed in an insertion-ordered map
 * keyed by group id and third gid, and rebuildGroupItems turns that map into allGroupItems rows
 * with up to nine avatars each. updateDefaultGroup must run before any click or leave call,
 * because it creates and resets checkedGroups and splits the type-2 group out of normalGroupItems,
 * and both clicks and sortGroups read these. leaveCheckedGroups and sortGroups send the selection
 * or the order to the server and rebuild allGroupItems on success.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceGroupAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceGroupManagerView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.manager.key.ContactKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class DeviceGroupListPresenter extends BasePresenter<DeviceGroupManagerView> {

    private static final String LOG_TAG = "g1";

    /**
     * Rows for the main list, in map order, or with the default group first after a sort.
     */
    private ArrayList<DeviceGroupAdapterEntity> allGroupItems = new ArrayList<>();
    /**
     * Rows other than the type-2 group, shared with the drag adapter; clicks index into this list
     * and sortGroups sends its order.
     */
    private ArrayList<DeviceGroupAdapterEntity> normalGroupItems = new ArrayList<>();
    /**
     * Groups checked for leaving; this stays null until updateDefaultGroup runs.
     */
    private HashMap<ContactKey, GroupEntity> checkedGroups;
    /**
     * Keeps insertion order, so rows follow the order of the list given to init or setGroups.
     */
    private LinkedHashMap<ContactKey, GroupEntity> groupsById = new LinkedHashMap<>();
    private BindDeviceEntity device;

    /**
     * The type-2 group found by the last updateDefaultGroup call; sortGroups always puts it first.
     */
    private GroupEntity defaultGroup;

    /**
     * The device must be set before any request, and the view must already be attached because
     * rebuilding the rows calls it.
     */
    public void init(ArrayList<GroupEntity> groups, BindDeviceEntity device) {
        this.device = device;
        indexGroups(groups);
        rebuildGroupItems();
    }

    public void setGroups(ArrayList<GroupEntity> groups) {
        indexGroups(groups);
        rebuildGroupItems();
    }

    /**
     * Clears and refills the map; a group whose key equals an earlier one replaces the earlier
     * value but keeps its position.
     */
    private void indexGroups(List<GroupEntity> groups) {
        groupsById.clear();
        for (GroupEntity groupItem : groups) {
            ContactKey key = new ContactKey(groupItem.getGroupId(), groupItem.getThirdGid());
            groupsById.put(key, groupItem);
        }
    }

    private void rebuildGroupItems() {
        ArrayList<Map.Entry<ContactKey, GroupEntity>> resultEntries = new ArrayList<>(groupsById.entrySet());
        allGroupItems.clear();
        for (Map.Entry<ContactKey, GroupEntity> entry : resultEntries) {
            List<GroupMemberEntity> entities = entry.getValue().getMemberInfos();
            // Caps avatars at nine: 15 members give 9 avatars, 3 give 3, and none give an empty
            // array.
            int maxDisplayCount = 9;
            if (entities.size() > maxDisplayCount) {
                maxDisplayCount = 9;
            } else {
                maxDisplayCount = entities.size();
            }
            String[] memberAvatars = new String[maxDisplayCount];
            for (int i = 0; i < memberAvatars.length; i++) {
                memberAvatars[i] = entities.get(i).getAvatar();
            }
            DeviceGroupAdapterEntity adapterItem = new DeviceGroupAdapterEntity(entry.getValue(),
                    entry.getValue().getGroupId(), entry.getValue().getDisplayGroupName(), memberAvatars, false);
            allGroupItems.add(adapterItem);
        }
        // updateGroupViews runs before the adapter refresh.
        getView().updateGroupViews();
        getView().getGroupAdapter().notifyDataSetChanged();
    }

    public ArrayList<DeviceGroupAdapterEntity> getAllGroupItems() {
        return allGroupItems;
    }

    public ArrayList<DeviceGroupAdapterEntity> getNormalGroupItems() {
        return normalGroupItems;
    }

    public HashMap<ContactKey, GroupEntity> getCheckedGroups() {
        return checkedGroups;
    }

    @SuppressLint("CheckResult")
    public void leaveCheckedGroups() {
        if (checkedGroups.size() > 0) {
            JSONArray ids = new JSONArray();
            for (ContactKey id : checkedGroups.keySet()) {
                ids.put(id.getUserId());
            }
            ApiProvider.getService()
                    .leaveGroups(UserCache.getAccount(), this.device.getDeviceId(), ids.toString())
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                    .doOnSubscribe(disposable -> getView().showLoading())
                    .subscribe(yes -> {
                        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UNBIND_AND_DELETE_MULI_GROUP_FOR_DEVICE));
                        // Drops the left groups from the map and rebuilds the rows the same way as
                        // rebuildGroupItems, but without calling updateGroupViews.
                        for (ContactKey entry : checkedGroups.keySet()) {
                            groupsById.remove(entry);
                        }
                        allGroupItems.clear();
                        ArrayList<Map.Entry<ContactKey, GroupEntity>> entries = new ArrayList<>(groupsById.entrySet());
                        for (Map.Entry<ContactKey, GroupEntity> entry : entries) {
                            List<GroupMemberEntity> entities = entry.getValue().getMemberInfos();
                            int maxDisplayCount = 9;
                            if (entities.size() > maxDisplayCount) {
                                maxDisplayCount = 9;
                            } else {
                                maxDisplayCount = entities.size();
                            }
                            String[] memberAvatars = new String[maxDisplayCount];
                            for (int i = 0; i < memberAvatars.length; i++) {
                                memberAvatars[i] = entities.get(i).getAvatar();
                            }
                            DeviceGroupAdapterEntity adapterItem = new DeviceGroupAdapterEntity(entry.getValue(),
                                    entry.getValue().getGroupId(), entry.getValue().getDisplayGroupName(), memberAvatars, false);
                            allGroupItems.add(adapterItem);
                        }
                        getView().getGroupAdapter().notifyDataSetChanged();
                        getView().hideLoading();
                        getView().onDeleteSuccess();
                    }, throwable -> {
                        Logger.e(LOG_TAG, "deviceGroupLeaveGroups failed," + throwable.getMessage());
                        getView().hideLoading();
                        getView().onDeleteFailed();
                    });
        }
    }

    /**
     * Starts a selection session: it empties checkedGroups, creating it on first use, and refills
     * normalGroupItems from allGroupItems, taking any type-2 group out as defaultGroup; if there
     * are several type-2 rows, the last one wins.
     */
    public void updateDefaultGroup() {
        if (checkedGroups == null) {
            checkedGroups = new HashMap<>();
        }
        checkedGroups.clear();
        normalGroupItems.clear();
        for (DeviceGroupAdapterEntity item : allGroupItems) {
            if (item.getGroupData().getGroupType() == 2) {
                defaultGroup = item.getGroupData();
            } else {
                normalGroupItems.add(item);
            }
        }
        getView().getDragAdapter().notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    public void sortGroups() {
        // The order sent is the default group's id first, when there is one, then normalGroupItems
        // in their current order; default D with rows A and B gives [D, A, B].
        JSONArray ids = new JSONArray();
        if (defaultGroup != null) {
            ids.put(defaultGroup.getGroupId());
        }
        for (DeviceGroupAdapterEntity item : normalGroupItems) {
            ids.put(item.getGroupId());
        }
        ApiProvider.getService()
                .sortGroups(UserCache.getAccount(), this.device.getDeviceId(), ids.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(yes -> {
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_GROUP_SORT_SUCCESS));
                    // On success the main list is rebuilt in that same order, with a fresh row for
                    // the default group and the existing normalGroupItems rows reused as they are.
                    allGroupItems.clear();
                    if (defaultGroup != null) {
                        String[] memberAvatars = new String[defaultGroup.getMemberInfos().size() > 9 ? 9 : defaultGroup.getMemberInfos().size()];
                        for (int i = 0; i < memberAvatars.length; i++) {
                            memberAvatars[i] = defaultGroup.getMemberInfos().get(i).getAvatar();
                        }
                        allGroupItems.add(new DeviceGroupAdapterEntity(defaultGroup, defaultGroup.getGroupId(), defaultGroup.getDisplayGroupName(), memberAvatars, false));
                    }
                    allGroupItems.addAll(normalGroupItems);

                    getView().getGroupAdapter().notifyDataSetChanged();
                    getView().hideLoading();
                    getView().showEmptyGroupState();
                }, throwable -> {
                    Logger.e(LOG_TAG, "deviceGroupSort failed," + throwable.getMessage());
                    getView().hideLoading();
                    getView().showErrorDialog();
                });
    }

    /**
     * position indexes normalGroupItems, not allGroupItems. Checking a row when nine groups are
     * already checked calls onSelectionLimitReached instead, while unchecking is always allowed.
     */
    public void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceGroupAdapterEntity adapterItem = normalGroupItems.get(position);
        // Type-2 groups are never checked.
        if (adapterItem.getGroupData().getGroupType() == 2) {
            return;
        }
        if (!adapterItem.isCheck()) {
            if (checkedGroups.size() >= 9) {
                getView().onSelectionLimitReached();
                return;
            }
        }

        adapterItem.setCheck(!adapterItem.isCheck());
        if (adapterItem.isCheck()) {
            // The key is built from group id and third gid, the same fields indexGroups uses, and
            // removal rebuilds it from those same fields.
            checkedGroups.put(new ContactKey(adapterItem.getGroupData().getGroupId(), adapterItem.getGroupData().getThirdGid()), adapterItem.getGroupData());
        } else {
            checkedGroups.remove(new ContactKey(adapterItem.getGroupData().getGroupId(), adapterItem.getGroupData().getThirdGid()));
        }
        getView().getDragAdapter().notifyDataSetChanged();
    }
}
