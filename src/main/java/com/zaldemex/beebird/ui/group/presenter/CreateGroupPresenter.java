/*
 * Backs a member-picker screen: it builds one sectioned list of bound devices and contacts, tracks
 * which rows the user checks, and sends the checked user ids to the server to create a group, add
 * members to a group, or create a group for a bound device. Contacts arrive through
 * onFriendsChanged, which stores them and calls loadDevices. loadDevices reads devices from the
 * local DB and hands them to buildItems, which fills displayItems and letterIndex. onItemClick
 * moves rows in and out of selectedItems, and search filters displayItems into searchResults. init
 * should run before the list is built, because mode, group and bindDevice decide which rows can be
 * checked.
 */
package com.zaldemex.beebird.ui.group.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.BindDeviceGroupUpdatedEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.view.MemberAddView;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.FriendListener;
import com.zaldemex.talkie.manager.GroupManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CheckResult")
public class CreateGroupPresenter extends BasePresenter<MemberAddView> implements FriendListener {

    private static final String TAG = "m1";

    /**
     * Flat list of header, device and contact rows shared with the friend adapter; buildItems
     * clears and refills it, so the adapter must be notified after each change.
     */
    private final ArrayList<CheckableAdapterEntity> displayItems = new ArrayList<>();
    /**
     * Checked rows in the order they were checked; buildMemberIds and createGroupForDevice read
     * their user ids, and the top adapter shows this same list.
     */
    private final ArrayList<CheckableAdapterEntity> selectedItems = new ArrayList<>();
    /**
     * Rows from displayItems that match the last search key; they are the same objects, so
     * checking a search row also checks it in the main list.
     */
    private final ArrayList<CheckableAdapterEntity> searchResults = new ArrayList<>();
    /**
     * Header text mapped to that header's position in displayItems, e.g. "B" to 7 if the B header
     * is the eighth row.
     */
    private final Map<String, Integer> letterIndex = new HashMap<>();
    /**
     * Set only by onFriendsChanged; buildItems reads it, so contacts must arrive before a list is
     * built.
     */
    private HashMap<Long, UserEntity> contacts;

    /**
     * Display mode set by init; decides which items can be selected.
     */
    private int mode;
    /**
     * Group being edited; null when none was given, and then isGroupMember returns false and the
     * add methods return early.
     */
    private GroupEntity group;
    /**
     * Bound device for device modes; may be null, which makes addDeviceToGroup and
     * createGroupForDevice return without a request.
     */
    private BindDeviceEntity bindDevice;

    /**
     * Re-queries the edited group after members were added to the device group, then fills member
     * pinyin spellings and broadcasts each returned group. The loading indicator started by
     * addDeviceToGroup stays up until this request ends.
     */
    private void refreshGroupInfo() {
        // The group id is sent as a one-element JSON array, e.g. id 42 becomes "[42]".
        ApiHolder.getApi().queryGroups(UserCache.getAccount(), new JSONArray().put(group.getGroupId()).toString(), 1)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(groupEntities -> {
                    Logger.d(TAG, "getDeviceGroupInfoAndRefresh success");
                    for (GroupEntity entity : groupEntities) {
                        entity.initGroupNameAndSpelling();
                        for (GroupMemberEntity memberEntity : entity.getMemberInfos()) {
                            if (!TextUtils.isEmpty(memberEntity.getNickname())) {
                                // Spellings are uppercased pinyin; an empty nickname leaves the
                                // spelling unset rather than blank.
                                memberEntity.setNameSpelling(PinyinUtils.getPinyin(memberEntity.getNickname()).toUpperCase());
                            }
                            if (!TextUtils.isEmpty(memberEntity.getNicknameIn())) {
                                memberEntity.setNameInSpelling(PinyinUtils.getPinyin(memberEntity.getNicknameIn()).toUpperCase());
                            }
                        }
                        // One BindDeviceGroupUpdatedEvent is posted per returned group, before the
                        // view is told the add finished.
                        EventBus.getDefault().post(new BindDeviceGroupUpdatedEvent(entity, 1));
                    }
                    getView().hideLoading();
                    getView().onDeviceMembersAdded();
                }, throwable -> {
                    Logger.e(TAG, "getDeviceGroupInfoAndRefresh failed," + throwable.getMessage());
                    getView().hideLoading();
                    getView().showAddToDeviceGroupFailed();
                });
    }

    /**
     * Collects the user ids of the checked rows in check order and skips ids of zero or below,
     * e.g. checked ids 7, 0, 12 give [7,12].
     */
    private JSONArray buildMemberIds() {
        JSONArray memberIds = new JSONArray();
        for (CheckableAdapterEntity entity : selectedItems) {
            long id = entity.getUserId();
            if (id > 0) {
                memberIds.put(id);
            }
        }
        return memberIds;
    }

    /**
     * String form of buildMemberIds, as the request methods send it, e.g. "[7,12]".
     */
    private String memberIdsJson() {
        return buildMemberIds().toString();
    }

    /**
     * Sends a create request with the checked ids. It shows no loading itself, because
     * confirmSelection has already shown it. On success the group is registered in GroupManager
     * before the chat opens. bindUntilEvent(DETACH) drops the callbacks once the presenter
     * detaches.
     */
    private void createGroup() {
        ApiHolder.getApi().createGroup(UserCache.getAccount(), 1, memberIdsJson())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .subscribe(entity -> {
                    Logger.d(TAG, "createGroup success:" + entity.getGroupId() + " " + entity.getThirdGid());
                    GroupManager.getInstance().addGroup(entity);
                    getView().hideLoading();
                    getView().openGroupTalk(entity);
                }, throwable -> {
                    Logger.e(TAG, "createGroup failed," + throwable.getMessage());
                    getView().hideLoading();
                    // Error numbers map to view actions: ERROR_22 shows the error dialog, ERROR_23
                    // shows the server's message, and anything else shows the fallback. The other
                    // request methods follow the same pattern with their own fallback.
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                            getView().showMessageDialog(apiException.getMessage());
                        } else {
                            getView().showCreateFailed();
                        }
                    } else {
                        getView().showCreateFailed();
                    }
                });
    }

    /**
     * Stores the screen mode and optional group and device; buildItems reads all three, so call
     * this before contacts arrive.
     */
    public void init(int mode, GroupEntity group, BindDeviceEntity bindDeviceEntity) {
        this.mode = mode;
        this.group = group;
        this.bindDevice = bindDeviceEntity;
    }

    /**
     * add selected members to the group of the bound device
     */
    public void addDeviceToGroup() {
        // Returns with no loading and no message when either the group or the device is missing.
        if (group == null || bindDevice == null) {
            return;
        }

        // Goes through the app's own service rather than ApiHolder. On success the loading
        // indicator is left up, because refreshGroupInfo hides it.
        com.zaldemex.beebird.api.ApiProvider.getService().addGroupMember(UserCache.getAccount(),
                bindDevice.getDeviceId(), group.getGroupId(), memberIdsJson())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(bindDeviceEntities -> {
                    refreshGroupInfo();
                }, throwable -> {
                    // ERROR_22 and ERROR_23 are handled as in createGroup; any other failure shows
                    // the device-group failure message.
                    Logger.e(TAG, "addFriendToGroup failed," + throwable.getMessage());
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                            getView().showMessageDialog(apiException.getMessage());
                        } else {
                            getView().showAddToDeviceGroupFailed();
                        }
                    } else {
                        getView().showAddToDeviceGroupFailed();
                    }
                });
    }

    /**
     * add friends to group
     */
    public void addFriendToGroup() {
        // Without a group there is nothing to add to, so the call returns silently.
        if (group == null) return;

        // Sends the checked ids as a JSON array string; loading is shown on subscribe and hidden
        // in both callbacks.
        ApiHolder.getApi().addGroupMembers(UserCache.getAccount(), group.getGroupId(), memberIdsJson())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    getView().hideLoading();
                    getView().onFriendsAdded();
                }, throwable -> {
                    Logger.e(TAG, "addFriendToGroup failed," + throwable.getMessage());
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                            getView().showMessageDialog(apiException.getMessage());
                        } else {
                            getView().showAddFailed();
                        }
                    } else {
                        getView().showAddFailed();
                    }
                });
    }

    /**
     * Create a group; with a single selected member an existing group containing that member is reused.
     */
    public void confirmSelection() {
        // Loading is shown first; each path below ends in hideLoading, either here or in
        // createGroup's callbacks.
        getView().showLoading();

        // Only a single selection looks for an existing chat; an empty selection still calls
        // createGroup, which sends "[]".
        if (selectedItems.size() == 1) {
            // Scans the two-member groups for the first one that holds the checked user's id; that
            // match is reused instead of creating a group.
            List<GroupEntity> twoMembers = GroupManager.getInstance().getTwoMemberGroups();
            GroupEntity groupEntity = null;

            for (GroupEntity twoMember : twoMembers) {
                boolean exist = false;
                for (GroupMemberEntity member : twoMember.getMemberInfos()) {
                    // Matching is by user id only, e.g. checked user 12 matches any two-member
                    // group listing member 12.
                    if (member.getUserId() == selectedItems.get(0).getUserId()) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    groupEntity = twoMember;
                    break;
                }
            }

            // Reusing the group skips the network call, so loading is hidden here rather than in a
            // callback.
            if (groupEntity != null) { // group with this member already exists
                getView().hideLoading();
                getView().openGroupTalk(groupEntity);
                return;
            } else {
                createGroup();
            }
        } else {
            createGroup();
        }
    }

    /**
     * Create a group made of the bound device and the selected members.
     */
    public void createGroupForDevice() {
        if (bindDevice == null) {
            return;
        }
        // The device's user id goes first and is added without the positive-id check; checked ids
        // follow, e.g. device 5 with checked 7 and 9 gives [5,7,9].
        JSONArray enitities = new JSONArray();
        enitities.put(bindDevice.getUserId());
        for (CheckableAdapterEntity entity : selectedItems) {
            long id = entity.getUserId();
            if (id > 0) {
                enitities.put(id);
            }
        }

        // Uses the same create call as createGroup, so the device must be in the id list to be a
        // member.
        ApiHolder.getApi().createGroup(UserCache.getAccount(), 1, enitities.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(groupEntity -> {
                    Logger.d(TAG, "createGroupForDevice success");
                    GroupManager.getInstance().addGroup(groupEntity);
                    // Broadcasts DEVICE_CREATE_NEW_GROUP_SUCCESS after the group is registered
                    // locally.
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_CREATE_NEW_GROUP_SUCCESS));
                    getView().hideLoading();
                    getView().showDeviceGroupCreated();
                }, throwable -> {
                    Logger.e(TAG, "createGroupForDevice failed," + throwable.getMessage());
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                            getView().showMessageDialog(apiException.getMessage());
                        } else {
                            getView().showDeviceGroupCreateFailed();
                        }
                    } else {
                        getView().showDeviceGroupCreateFailed();
                    }
                });
    }

    /**
     * Returns the live list, not a copy; adapters that hold it see changes once notified.
     */
    public ArrayList<CheckableAdapterEntity> getDisplayItems() {
        return displayItems;
    }

    public ArrayList<CheckableAdapterEntity> getSearchResults() {
        return searchResults;
    }

    public ArrayList<CheckableAdapterEntity> getSelectedItems() {
        return selectedItems;
    }

    public Map<String, Integer> getLetterIndex() {
        return letterIndex;
    }

    /**
     * defer delays the DB read until subscription, so it runs on the scheduler chosen by
     * applySchedulers. A null result leaves the current list unchanged, and errors are ignored.
     */
    @SuppressLint("CheckResult")
    public void loadDevices() {
        Observable.defer(() -> Observable.just(AppDBInterface.instance().loadBeeBirdDevices(false)))
                .compose(Transformer.applySchedulers())
                .subscribe(bindDeviceEntities -> {
                    if (bindDeviceEntities != null) {
                        buildItems(bindDeviceEntities);
                    }
                }, throwable -> {

                });
    }

    /**
     * Asks FriendManager to reload friends; new contacts reach this presenter through
     * onFriendsChanged.
     */
    public void clearContactCache() {
        FriendManager.getInstance().refreshFriends();
    }

    /**
     * Empty name or a non-positive category id returns with no request. Unlike createGroup, no
     * loading is shown here, but hideLoading still runs in both callbacks.
     */
    public void createPublicChannelGroup(String name, long groupId) {
        if (TextUtils.isEmpty(name) || groupId <= 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Request body has type 5, the checked member ids, the category id, join mode 0 and
            // the group name.
            jsonObject.put("type", 5);
            jsonObject.put("memberIds", buildMemberIds());
            // 分类的id
            jsonObject.put("categoryId", groupId);
            jsonObject.put("joinMode", 0);
            // 群组名
            jsonObject.put("name", name);
        } catch (JSONException e) {
            // A JSONException is only printed; the body is then sent with whichever keys were
            // already added.
            e.printStackTrace();
        }
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        // The JSON is sent as a UTF-8 request body instead of form fields.
        RequestBody requestBody = RequestBody.create(parse, jsonObject.toString());

        ApiHolder.getApi().createGroupV2(requestBody)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .subscribe(groupEntity -> {
                    Logger.d(TAG, "create public ch Group success:" + groupEntity.getGroupId() + " " + groupEntity.getThirdGid());
                    GroupManager.getInstance().addGroup(groupEntity);
                    getView().hideLoading();
                    getView().openGroupTalk(groupEntity);
                }, throwable -> {
                    Logger.e(TAG, "createGroup failed," + throwable.getMessage());
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == ErrorMessages.ERROR_22) {
                            getView().showErrorDialog();
                        } else if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                            getView().showMessageDialog(apiException.getMessage());
                        } else {
                            getView().showCreateFailed();
                        }
                    } else {
                        getView().showCreateFailed();
                    }
                });
    }

    /**
     * Rebuilds the whole list from the given devices and the stored contacts. Devices come first
     * under one header, then contacts under letter headers. Enable state follows mode, and the
     * friend adapter is notified at the end. It is synchronized so two rebuilds cannot interleave
     * clear and add.
     */
    private synchronized void buildItems(List<BindDeviceEntity> bindDeviceEntities) {
        displayItems.clear();
        letterIndex.clear();

        // Works on a copy so the caller's list is not touched.
        List<BindDeviceEntity> devices = new ArrayList<>();
        devices.addAll(bindDeviceEntities);

        // bee bird devices
        if (devices.size() > 0) {
            String deviceHeader = UIUtils.getString(R.string.device_my_device);
            // Type 100 rows are headers. The device header is added only when there is at least
            // one device, and its position is recorded for jumping.
            displayItems.add(new CheckableAdapterEntity(100, deviceHeader));
            letterIndex.put(deviceHeader, displayItems.size() - 1);
        }
        for (BindDeviceEntity assistant : devices) {
            // Type 200 rows hold a device and its user id.
            CheckableAdapterEntity entity = new CheckableAdapterEntity(200, assistant, assistant.getUserId());
            // Modes 1 and 5 enable every device; modes 2 and 4 disable devices already in the
            // group; mode 3 disables only the bound device itself.
            switch (mode) {
                case 1:
                    entity.setEnable(true);
                    break;
                case 2:
                case 4:
                    entity.setEnable(!isGroupMember(assistant.getUserId()));
                    break;
                case 3:
                    // In mode 3 without a bound device, enable is not set here and keeps the
                    // entity's default.
                    if (bindDevice != null) {
                        if (assistant.getUserId().equals(bindDevice.getUserId())) {
                            entity.setEnable(false);
                        } else {
                            entity.setEnable(true);
                        }
                    }
                    break;
                case 5:
                    entity.setEnable(true);
                    break;
            }

            displayItems.add(entity);
        }

        // contacts, grouped under their first letter
        ArrayList<Map.Entry<Long, UserEntity>> list = sortedEntries(contacts);
        // '$' is a start value that differs from any letter, so the first letter-named contact
        // always gets a header. Spellings ALI, AMY, BEN, 9X give headers A, B, #.
        char currentFirst = '$';
        for (Map.Entry<Long, UserEntity> stringContactsEntityEntry : list) {
            // The first character of the display spelling picks the section, so the spelling must
            // be non-empty.
            char firstChar = stringContactsEntityEntry.getValue().getDisplayNameSpelling().charAt(0);
            if (CommonUtils.checkIsLetter(firstChar)) {
                if (firstChar != currentFirst) {
                    // 新头部
                    displayItems.add(new CheckableAdapterEntity(100, String.valueOf(firstChar)));
                    letterIndex.put(String.valueOf(firstChar), displayItems.size() - 1);
                    currentFirst = firstChar;
                }
            } else {
                // All non-letter names share the '#' header. sortedEntries puts them last in one
                // run, so only one '#' header is made.
                char header = '#';
                if (currentFirst != header) {
                    displayItems.add(new CheckableAdapterEntity(100, String.valueOf(header)));
                    letterIndex.put(String.valueOf(header), displayItems.size() - 1);
                    currentFirst = header;
                }
            }
            // Type 300 rows hold a contact and its user id.
            CheckableAdapterEntity entity = new CheckableAdapterEntity(300,
                    stringContactsEntityEntry.getValue(), stringContactsEntityEntry.getValue().getUserId());
            // Same rules as for devices, except that mode 3 enables every contact.
            switch (mode) {
                case 1:
                    entity.setEnable(true);
                    break;
                case 2:
                case 4:
                    entity.setEnable(!isGroupMember(stringContactsEntityEntry.getValue().getUserId()));
                    break;
                case 3:
                    entity.setEnable(true);
                    break;
                case 5:
                    entity.setEnable(true);
                    break;
            }
            displayItems.add(entity);
        }
        getView().getFriendAdapter().notifyDataSetChanged();
    }

    @Override
    public void onFriendsChanged(HashMap<Long, UserEntity> contacts, int from) {
        Logger.d(TAG, "onContactDataLoadSuccess from: " + from);
        this.contacts = contacts;
        loadDevices();
    }

    /**
     * Scans displayItems and skips header rows, since their data is neither type. Names and
     * aliases are matched as typed; spellings, ids and phones are matched against the uppercased
     * key, e.g. "li" matches spelling LIMING. An empty key is contained in every string, so every
     * row matches.
     */
    public void search(String key) {
        searchResults.clear();
        for (CheckableAdapterEntity entity : displayItems) {
            if (entity.data instanceof UserEntity) {
                UserEntity userEntity = (UserEntity) entity.data;
                if (userEntity.getNickname().contains(key)
                        || (!TextUtils.isEmpty(userEntity.getAlias()) && userEntity.getAlias().contains(key))
                        || userEntity.getNicknameSpelling().contains(key.toUpperCase())
                        || (!TextUtils.isEmpty(userEntity.getAliasSpelling()) && userEntity.getAliasSpelling().contains(key.toUpperCase()))
                        || String.valueOf(userEntity.getUserId()).contains(key.toUpperCase())
                        || (!TextUtils.isEmpty(userEntity.getPhone()) && userEntity.getPhone().contains(key.toUpperCase()))
                ) {
                    searchResults.add(entity);
                }

            } else if (entity.data instanceof BindDeviceEntity) {
                BindDeviceEntity friendEntity = (BindDeviceEntity) entity.data;
                if (friendEntity.getDeviceName().contains(key)
                        || String.valueOf(friendEntity.getUserId()).contains(key)
                        || friendEntity.getDeviceNameSpelling().contains(key.toUpperCase())
                        || (!TextUtils.isEmpty(friendEntity.getDevicePhone()) && friendEntity.getDevicePhone().contains(key.toUpperCase()))
                ) {
                    searchResults.add(entity);
                }
            }
        }
        getView().getSearchAdapter().setNewData(searchResults);
        // The hint text is cleared when there are results and set to the no-match message with the
        // key when there are none.
        getView().getEmptyHintView().setText(searchResults.size() > 0 ? null : UIUtils.getString(R.string.search_can_not_matching_contact_s, key));
    }

    /**
     * Disabled rows ignore clicks. Otherwise the check flag is flipped and selectedItems is
     * changed to match. Both adapters are refreshed, and the top strip scrolls to the last
     * selected row.
     */
    public void onItemClick(BaseViewHolder helper, CheckableAdapterEntity entity, int position) {
        if (!entity.isEnable()) {
            return;
        }

        entity.setCheck(!entity.isCheck());
        getView().getFriendAdapter().notifyDataSetChanged();
        // The search adapter may not exist yet, so it is refreshed only when present.
        if (getView().getSearchAdapter() != null) {
            getView().getSearchAdapter().notifyDataSetChanged();
        }

        if (entity.isCheck()) {
            selectedItems.add(entity);
        } else {
            // Unchecking removes that same row object, which was added when it was checked.
            selectedItems.remove(entity);
        }
        getView().getTopSelectAdapter().setNewData(selectedItems);
        // Scrolls to the newest selection; selectedItems.size() - 1 is the last index.
        getView().getRecyclerView().scrollToPosition(selectedItems.size() - 1);
    }

    /**
     * Linear scan of the group's members by user id; returns false when no group is set.
     */
    private boolean isGroupMember(long userId) {
        if (group != null) {
            List<GroupMemberEntity> members = group.getMemberInfos();
            for (GroupMemberEntity member : members) {
                if (member.getUserId() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts contacts by display spelling with String.compareTo, then moves the leading run of
     * entries whose first character is not a letter to the end, e.g. 1BOB, ANN, CAT becomes ANN,
     * CAT, 1BOB.
     */
    private ArrayList<Map.Entry<Long, UserEntity>> sortedEntries(HashMap<Long, UserEntity> contacts) {
        ArrayList<Map.Entry<Long, UserEntity>> entries = new ArrayList<>(contacts.entrySet());
        Collections.sort(entries, (a, b) -> a.getValue().getDisplayNameSpelling().compareTo(b.getValue().getDisplayNameSpelling()));

        // entries not starting with a letter sort first; move them to the end
        ArrayList<Map.Entry<Long, UserEntity>> hashList = new ArrayList<>();
        for (Map.Entry<Long, UserEntity> entry : entries) {
            char lable = entry.getValue().getDisplayNameSpelling().charAt(0);
            if (CommonUtils.checkIsLetter(lable)) {
                // Stops at the first letter entry, so only the non-letter entries that sort before
                // it are moved.
                break;
            } else {
                hashList.add(entry);
            }
        }
        if (hashList.size() > 0) {
            // removeAll then addAll moves the non-letter entries to the end in their sorted order.
            entries.removeAll(hashList);
            entries.addAll(hashList);
        }
        return entries;
    }
}
