/*
 * Lists the user's groups as checkable rows so that some of them can be attached to a bound
 * device, then sends the chosen ids to the server. init supplies the groups the device already has
 * and must run before any load, because isAlreadyInDevice walks that list. onGroupsLoaded, the
 * GroupListener callback, rebuilds displayedGroups in sorted order and keeps earlier picks.
 * toggleSelection edits the shared selectedGroups list, capped at nine, and addGroupsToDevice
 * turns that list into a JSON array of ids for the request.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.ui.entity.CheckableMyGroupAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceGroupAddView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.key.ContactKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@SuppressLint("CheckResult")
public class AddDeviceToGroupsPresenter extends BasePresenter<DeviceGroupAddView> implements GroupListener {

    private static final String LOG_TAG = "e1";

    private BindDeviceEntity device;
    /**
     * Groups the device already holds; their rows are shown disabled.
     */
    private ArrayList<GroupEntity> groups;

    /**
     * Rows backing the adapter, in display order; the getter hands out this same list.
     */
    private ArrayList<CheckableMyGroupAdapterEntity> displayedGroups = new ArrayList<>();
    /**
     * Checked rows, the same objects as in displayedGroups, in the order they were checked or
     * restored.
     */
    private ArrayList<CheckableMyGroupAdapterEntity> selectedGroups = new ArrayList<>();

    /**
     * Builds the request body with one element per checked row, in selection order; an empty
     * selection gives an empty array.
     */
    private String selectedGroupIdsJson() {
        JSONArray ids = new JSONArray();
        for (CheckableMyGroupAdapterEntity item : selectedGroups) {
            ids.put(item.getGroupId());
        }
        return ids.toString();
    }

    public void init(ArrayList<GroupEntity> groups, BindDeviceEntity device) {
        this.groups = groups;
        this.device = device;
    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groups, int resultCode) {
        ArrayList<Map.Entry<ContactKey, GroupEntity>> entries = sortGroupEntries(groups);

        // Groups picked before a reload stay picked on their new rows.
        ArrayList<CheckableMyGroupAdapterEntity> picked = new ArrayList<>(selectedGroups);
        displayedGroups.clear();
        selectedGroups.clear();
        for (Map.Entry<ContactKey, GroupEntity> entry : entries) {
            GroupEntity group = entry.getValue();
            // Only groups of type 1 or 5 become rows; others are skipped entirely.
            if (group.getGroupType() == 1 || group.getGroupType() == 5) {
                List<GroupMemberEntity> entities = group.getMemberInfos();
                // Caps the avatar preview at nine: a group of 12 members shows the first 9
                // avatars, a group of 4 shows 4, and an empty group gets an empty array.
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
                CheckableMyGroupAdapterEntity miniItem = new CheckableMyGroupAdapterEntity(group, group.getGroupId(), group.getDisplayGroupName(), memberAvatars);
                // Groups the device already has stay visible but disabled, so toggleSelection
                // ignores them and they are never restored as picks.
                miniItem.setEnable(!isAlreadyInDevice(group));
                // A pick carries over only when the new row is still enabled and has the same
                // group id; the new row object then takes the old one's place in selectedGroups.
                for (CheckableMyGroupAdapterEntity old : picked) {
                    if (miniItem.isEnable() && old.getGroupId() == miniItem.getGroupId()) {
                        miniItem.setCheck(true);
                        selectedGroups.add(miniItem);
                    }
                }
                displayedGroups.add(miniItem);
            }
        }
        getView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Sends the selection for the bound device; the loading view shows on subscribe and the chain
     * is bound to the presenter until DETACH.
     */
    public void addGroupsToDevice() {
        ApiProvider.getService()
                .addGroups(UserCache.getAccount(), device.getDeviceId(), selectedGroupIdsJson())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(str -> {
                    Logger.d(LOG_TAG, "deviceAddGroups success");
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_ADD_MY_GROUP_SUCCESS));
                    getView().hideLoading();
                    getView().showExitMessage();
                }, throwable -> {
                    Logger.e(LOG_TAG, "deviceAddGroups failed");
                    getView().hideLoading();
                    // API errno ERROR_22 opens the error dialog, ERROR_23 shows the server's
                    // message in a dialog, and any other API error or non-API failure shows the
                    // generic error message.
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                            getView().showMessageDialog(apiException.getMessage());
                        } else {
                            getView().showErrorMessage();
                        }
                    } else {
                        getView().showErrorMessage();
                    }
                });
    }

    public ArrayList<CheckableMyGroupAdapterEntity> getDisplayedGroups() {
        return displayedGroups;
    }

    public ArrayList<CheckableMyGroupAdapterEntity> getSelectedGroups() {
        return selectedGroups;
    }

    /**
     * Asks GroupManager to reload groups; the rows change only when onGroupsLoaded is later
     * called.
     */
    public void refreshGroupCache() {
        GroupManager.getInstance().refreshGroups();
    }

    /**
     * position indexes displayedGroups. Disabled rows do nothing, and checking a row when nine are
     * already selected shows the retry dialog instead, while unchecking is always allowed, so the
     * selection never grows past nine.
     */
    public void toggleSelection(int position) {
        CheckableMyGroupAdapterEntity item = displayedGroups.get(position);
        if (!item.isEnable()) {
            return;
        }

        if (!item.isCheck()) {
            if (selectedGroups.size() >= 9) {
                getView().showRetryDialog();
                return;
            }
        }

        item.setCheck(!item.isCheck());
        // The adapter position is the list index plus the adapter's footer layout count.
        getView().getAdapter().notifyItemChanged(getView().getAdapter().getFooterLayoutCount() + position);
        if (item.isCheck()) {
            selectedGroups.add(item);
        } else {
            selectedGroups.remove(item);
        }
    }

    /**
     * Matches by group id with equals against the list from init, so that list must not be null.
     */
    private boolean isAlreadyInDevice(GroupEntity group) {
        for (GroupEntity entity : groups) {
            if (entity.getGroupId().equals(group.getGroupId())) {
                return true;
            }
        }
        return false;
    }

    // Sorts by spelling and moves entries that do not start with a letter to the end.
    private ArrayList<Map.Entry<ContactKey, GroupEntity>> sortGroupEntries(final HashMap<ContactKey, GroupEntity> groups) {
        ArrayList<Map.Entry<ContactKey, GroupEntity>> resultEntries = new ArrayList<>(groups.entrySet());
        try {
            // Orders by getNameSpelling with String.compareTo, which compares character codes, so
            // digits sort before upper-case letters.
            Collections.sort(resultEntries, (lhs, rhs) -> lhs.getValue().getNameSpelling().compareTo(rhs.getValue().getNameSpelling()));

            ArrayList<Map.Entry<ContactKey, GroupEntity>> extraItems = new ArrayList<>();
            // Collects only the leading run of entries whose spelling does not start with a
            // letter, stopping at the first one that does; spellings 1A, BOB, CAT end up as BOB,
            // CAT, 1A.
            for (Map.Entry<ContactKey, GroupEntity> item : resultEntries) {
                if (CommonUtils.checkIsLetter(item.getValue().getNameSpelling().charAt(0))) {
                    break;
                }
                extraItems.add(item);
            }

            if (extraItems.size() > 0) {
                resultEntries.removeAll(extraItems);
                resultEntries.addAll(extraItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultEntries;
    }

    @Override public void onGroupRemoved(GroupEntity group) {}
    @Override public void onGroupUpdated(GroupEntity group, String nickname) {}
    @Override public void onGroupInfoChanged(GroupEntity group, String nickname) {}
    @Override public void onJoinModeChanged(int modifiedGroupId) {}
}
