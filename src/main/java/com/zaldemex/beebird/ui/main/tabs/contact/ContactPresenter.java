/*
 * Keeps the contacts tab's data: a sectioned contact list of bound devices and friends, and a
 * sectioned search result list. Friend-change callbacks go through updateUsers, which rebuilds and
 * orders users, then rebuildContactList, which turns bindDevices and users into header and item
 * rows, fills indexMap and refreshes the view's adapter; setBindDevices takes the same rebuild
 * path. search reads the same bindDevices and users plus groupMap, which is only stored while the
 * view reports it is searching. Unread friend-apply messages toggle a view and post an EventBus
 * event.
 */
package com.zaldemex.beebird.ui.main.tabs.contact;

import android.text.TextUtils;
import android.view.View;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;
import com.zaldemex.beebird.ui.main.tabs.view.ContactsTabView;
import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.FriendListener;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.MessageManager;
import com.zaldemex.talkie.manager.MessageListener;
import com.zaldemex.talkie.manager.key.ContactKey;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactPresenter extends BasePresenter<ContactsTabView> implements FriendListener, GroupListener, MessageListener {
    private static final String TAG = "w";
    /**
     * Rows of the contact list: type 100 is a section header holding its title, 200 a bound
     * device, 300 a user; the same list object is cleared and refilled, so holders of
     * getContactItems see each rebuild.
     */
    private ArrayList<ContactAdapterMultipleEntity> contactItems = new ArrayList<>();
    private ArrayList<SearchResultAdapterMultipleEntity> searchResults = new ArrayList<>();
    /**
     * Null until onGroupsLoaded runs while searching; while it is null, search adds no group rows.
     */
    private HashMap<ContactKey, GroupEntity> groupMap;
    /**
     * Friends plus, when a user is signed in, an entry for that user, already ordered by
     * updateUsers when rebuildContactList reads it.
     */
    private ArrayList<UserEntity> users = new ArrayList<>();
    /**
     * True when updateUsers appended the signed-in user to users.
     */
    private boolean selfAdded;
    private ArrayList<BindDeviceEntity> bindDevices = new ArrayList<>();
    /**
     * Maps each section header title to its position in contactItems; cleared and refilled with
     * it.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();

    /**
     * Example: one device and users spelled ALICE, AMY, BOB give rows device header 0, device 1, A
     * header 2, ALICE 3, AMY 4, B header 5, BOB 6, and indexMap holds the device title to 0, A to
     * 2, B to 5.
     */
    private synchronized void rebuildContactList() {
        contactItems.clear();
        indexMap.clear();
        if (bindDevices.size() > 0) {
            String key = UIUtils.getString(R.string.contact_my_device);
            contactItems.add(new ContactAdapterMultipleEntity(100, key));
            indexMap.put(key, contactItems.size() - 1);
        }
        for (BindDeviceEntity bindDeviceEntity : bindDevices) {
            contactItems.add(new ContactAdapterMultipleEntity(200, bindDeviceEntity));
        }
        // key is the character of the last header added, so a letter gets a single header only if
        // all users starting with it are adjacent in users.
        char key = '$';
        for (UserEntity userEntity : users) {
            // Spelling is computed lazily; if it is still empty the user gets no header and falls
            // under the previous section.
            if (TextUtils.isEmpty(userEntity.getDisplayNameSpelling())) {
                userEntity.initNicknameAndAliasSpelling();
            }
            if (!TextUtils.isEmpty(userEntity.getDisplayNameSpelling())) {
                char firstChar = userEntity.getDisplayNameSpelling().charAt(0);
                if (CommonUtils.checkIsLetter(firstChar)) {
                    if (firstChar != key) { //这样只能加入一组字母的索引，不是第一个这个字母不会加入
                        contactItems.add(new ContactAdapterMultipleEntity(100, String.valueOf(firstChar)));
                        indexMap.put(String.valueOf(firstChar), contactItems.size() - 1);
                        key = firstChar;
                    }
                } else {
                    // Consecutive users starting with a non-letter share one '#' header, added
                    // only when the previous header was not already '#'.
                    if (key != '#') {
                        contactItems.add(new ContactAdapterMultipleEntity(100, String.valueOf('#')));
                        indexMap.put(String.valueOf('#'), contactItems.size() - 1);
                        key = '#';
                    }
                }
            }
            contactItems.add(new ContactAdapterMultipleEntity(300, userEntity));
        }
        getView().getContactAdapter().notifyDataSetChanged();
        // Subtracts the signed-in user when updateUsers appended it to users.
        getView().selectTab(users.size() - (selfAdded ? 1 : 0));
    }

    /**
     * Builds searchResults in three sections, devices, friends and groups, each header inserted at
     * its section's start only when that section matched something. Names and aliases are matched
     * against the raw keyword; spellings, ids and phones against its upper-cased form.
     */
    public void search(String keyword) {
        searchResults.clear();
        for (BindDeviceEntity bindDeviceEntity : bindDevices) {
            if (bindDeviceEntity.getDeviceName().contains(keyword)
                    || String.valueOf(bindDeviceEntity.getUserId()).contains(keyword.toUpperCase())
                    || bindDeviceEntity.getDeviceNameSpelling().contains(keyword.toUpperCase())
                    || !TextUtils.isEmpty(bindDeviceEntity.getDevicePhone())
                    && bindDeviceEntity.getDevicePhone().contains(keyword.toUpperCase())) {
                searchResults.add(new SearchResultAdapterMultipleEntity(SearchResultAdapterMultipleEntity.TYPE_MY_DEVICE, bindDeviceEntity));
            }
        }

        if (searchResults.size() > 0) {
            searchResults.add(0, new SearchResultAdapterMultipleEntity(SearchResultAdapterMultipleEntity.TYPE_SECTION, UIUtils.getString(R.string.contact_my_device)));
        }

        // Example: two devices match, so the device header goes to index 0 and size is 3;
        // friendEndPosition is 3, and if one friend matches, its header is inserted at 3, making
        // size 5 and friendTotal 5.
        int friendEndPosition = searchResults.size();

        for (UserEntity userEntity : users) {
            if (userEntity.getNickname().contains(keyword)
                    || !TextUtils.isEmpty(userEntity.getAlias())
                    && userEntity.getAlias().contains(keyword)
                    || userEntity.getNicknameSpelling().contains(keyword.toUpperCase())
                    || !TextUtils.isEmpty(userEntity.getAliasSpelling())
                    && userEntity.getAliasSpelling().contains(keyword.toUpperCase())
                    || String.valueOf(userEntity.getUserId()).contains(keyword.toUpperCase())
                    || !TextUtils.isEmpty(userEntity.getPhone())
                    && userEntity.getPhone().contains(keyword.toUpperCase())) {
                searchResults.add(new SearchResultAdapterMultipleEntity(SearchResultAdapterMultipleEntity.TYPE_MY_CONTACT, userEntity));
            }
        }

        if (searchResults.size() > friendEndPosition) {
            searchResults.add(friendEndPosition, new SearchResultAdapterMultipleEntity(SearchResultAdapterMultipleEntity.TYPE_SECTION, UIUtils.getString(R.string.contact_my_friend)));
        }

        int friendTotal = searchResults.size();

        // Group rows follow HashMap iteration order, which is not sorted.
        if (groupMap != null) {
            for (Map.Entry<ContactKey, GroupEntity> isInGroup : groupMap.entrySet()) {
                if (isInGroup.getValue().getDisplayGroupName().contains(keyword)
                        || String.valueOf(isInGroup.getValue().getGroupId()).contains(keyword)
                        || isInGroup.getValue().getNameSpelling().contains(keyword.toUpperCase())) {
                    List<GroupMemberEntity> memberItems = isInGroup.getValue().getMemberInfos();
                    // at most nine member avatars for the group icon
                    int count = memberItems.size();
                    // For example, a group of 12 members yields the first 9 avatars in member list
                    // order.
                    if (count > 9) {
                        count = 9;
                    }
                    String[] groupAvatarArr = new String[count];
                    for (int i = 0; i < count; i++) {
                        groupAvatarArr[i] = memberItems.get(i).getAvatar();
                    }
                    SearchResultAdapterMultipleEntity item = new SearchResultAdapterMultipleEntity(SearchResultAdapterMultipleEntity.TYPE_MY_GROUP, isInGroup.getValue(), groupAvatarArr);
                    searchResults.add(item);
                }
            }
            if (searchResults.size() > friendTotal) {
                searchResults.add(friendTotal, new SearchResultAdapterMultipleEntity(SearchResultAdapterMultipleEntity.TYPE_SECTION, UIUtils.getString(R.string.contact_my_group)));
            }
        }
        getView().getSearchResultAdapter().setNewData(searchResults);
        // The title is cleared when anything matched; otherwise it shows the empty-result text
        // formatted with the keyword.
        getView().getTitleView().setText(searchResults.size() > 0 ? null : UIUtils.getString(R.string.contact_empty_result, keyword));
    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groupMap, int from) {
        // Maps delivered while not searching are dropped, leaving the last stored map or null for
        // search.
        if (getView().isSearching()) {
            Logger.d(TAG, "onGroupDataLoadSuccess from: " + from);
            this.groupMap = groupMap;
        }
    }

    @Override
    public void onFriendsChanged(HashMap<Long, UserEntity> friendMap, int from) {
        Logger.d(TAG, "onContactDataLoadSuccess from: " + from);
        updateUsers(friendMap);
        rebuildContactList();
    }

    public ArrayList<ContactAdapterMultipleEntity> getContactItems() {
        return contactItems;
    }

    public ArrayList<SearchResultAdapterMultipleEntity> getSearchResults() {
        return searchResults;
    }

    public Map<String, Integer> getIndexMap() {
        return indexMap;
    }

    public void startSync() {
        FriendManager.getInstance().syncFriendsFromNet();
        MessageManager.getInstance().notifyUnreadApplyMsgs();
    }

    public void stopGroupSync() {
        FriendManager.getInstance().refreshFriends();
    }

    public void stopContactSync() {
        MessageManager.getInstance().markAllMsgRead();
    }

    /**
     * Copies the given list's elements into bindDevices, so later changes to the caller's list are
     * not seen, then rebuilds rows.
     */
    public void setBindDevices(List<BindDeviceEntity> bindingDevices) {
        bindDevices.clear();
        bindDevices.addAll(bindingDevices);
        rebuildContactList();
    }

    @Override
    public void onAllApplyMsgs(List<ApplyU2uMsgEntity> applyMsgEntities) {

    }

    @Override
    public void onUnreadApplyMsgs(List<ApplyU2uMsgEntity> applyMsgEntities) {
        // Any unread apply message shows the view and posts NEW_APPLY_IS_COMING; an empty list
        // hides it and posts nothing.
        if (applyMsgEntities.size() > 0) {
            getView().getEmptyView().setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.NEW_APPLY_IS_COMING));
        } else {
            getView().getEmptyView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnreadCleared() {

    }

    /**
     * Replaces users with the friends, appends the signed-in user if UserCache has one, sorts by
     * UserEntity's own ordering, then moves the run of non-letter users found before the first
     * letter user to the end.
     */
    private void updateUsers(HashMap<Long, UserEntity> friendMap) {
        Collection<UserEntity> friends = friendMap.values();
        users.clear();
        users.addAll(friends);
        UserInfo info = UserCache.getUserInfo();
        selfAdded = info != null;
        if (info != null) {
            // The signed-in user's entry is built from the cached info, with the upper-cased
            // pinyin of the nickname passed in as a spelling.
            users.add(new UserEntity(null, info.getUserId(), info.getThirdUid(), info.getNickname(), info.getAvatar(), info.getGender(), info.getPhone(), info.getEmail(), null, PinyinUtils.getPinyin(info.getNickname()).toUpperCase(), null, 0, 0, false));
        }
        Collections.sort(users);
        // users whose name does not start with a letter are moved to the end
        List<UserEntity> watUsers = new ArrayList<>();
        // The scan stops at the first spelling that starts with a letter; null or empty spellings
        // are skipped without stopping it. Example: sorted #1, 9x, Ann, Bo ends as Ann, Bo, #1,
        // 9x.
        for (UserEntity user : users) {
            String spelling = user.getDisplayNameSpelling();
            if (spelling != null && spelling.length() > 0) {
                if (CommonUtils.checkIsLetter(spelling.charAt(0))) {
                    break;
                }
                watUsers.add(user);
            }
        }
        // removeAll then addAll moves the collected users to the end, keeping their scanned order.
        if (watUsers.size() > 0) {
            users.removeAll(watUsers);
            users.addAll(watUsers);
        }
    }

    @Override
    public void onGroupUpdated(GroupEntity groupEntity, String json) {
    }

    @Override
    public void onGroupInfoChanged(GroupEntity groupEntity, String json) {
    }

    @Override
    public void onJoinModeChanged(int mode) {
    }

    @Override
    public void onGroupRemoved(GroupEntity groupEntity) {
    }

    @Override
    public void onSosReceived(DeviceSosMsgContent deviceSosMsgContent) {

    }
}
