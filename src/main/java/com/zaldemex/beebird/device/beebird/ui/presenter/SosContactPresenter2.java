/*
 * Presenter for a screen where the user picks friends, and also themselves, as SOS contacts of a
 * bound device. onFriendsChanged stores the friend map and calls loadDevices; once the device
 * query returns, refreshList rebuilds allItems as one header row plus one row per sorted contact.
 * A row is disabled when its id is already among the device's SOS contacts. filterItems,
 * toggleSelection and addToSosContacts work on allItems, searchResults and selectedItems. setData
 * must supply the existing contacts and the device before the list is built and before anything is
 * sent.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.view.SosContactAddView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.entity.SosContactEntity;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.FriendListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@SuppressLint("CheckResult")
public class SosContactPresenter2 extends BasePresenter<SosContactAddView> implements FriendListener {

    private static final String TAG = "m1";

    /**
     * 添加到哪个设备的联系人列表中
     */
    private BindDeviceEntity device;

    /**
     * HashMap<FriendId, UserEntity>
     */
    private HashMap<Long, UserEntity> userMap;

    /**
     * 整个要显示的列表
     */
    private ArrayList<CheckableAdapterEntity> allItems = new ArrayList<>();

    /**
     * 已经被选中的条目信息
     */
    private ArrayList<CheckableAdapterEntity> selectedItems = new ArrayList<>();

    /**
     * 搜索结果列表
     */
    private ArrayList<CheckableAdapterEntity> searchResults = new ArrayList<>();

    /**
     * 已有的SOS联系人
     */
    private ArrayList<SosContactEntity> sosContacts;

    /**
     * Maps a header's text to its position in allItems; it is rebuilt on every refreshList.
     */
    private Map<String, Integer> headerIndexMap = new HashMap<>();

    /**
     * Synchronized so overlapping device-load callbacks cannot interleave their rebuilds. It needs
     * userMap from onFriendsChanged, because buildSortedContacts reads the map's values.
     */
    private synchronized void refreshList(List<BindDeviceEntity> devices) {
        allItems.clear();
        headerIndexMap.clear();

        ArrayList<UserEntity> contacts = buildSortedContacts(userMap);
        // With no friends and no cached user info there are no contacts, so no header is added and
        // the list stays empty.
        if (contacts.size() > 0) {
            String addFriendHeader = UIUtils.getString(R.string.device_add_group_member_by_my_friend);
            allItems.add(new CheckableAdapterEntity(100, addFriendHeader));
            headerIndexMap.put(addFriendHeader, allItems.size() - 1);
        }

        for (UserEntity contact : contacts) {
            CheckableAdapterEntity e = new CheckableAdapterEntity(300, contact, contact.getUserId());
            // Disables anyone already listed as an SOS contact, including the current user's own
            // row; toggleSelection skips disabled rows.
            e.setEnable(!isAlreadyShared(contact.getUserId()));
            allItems.add(e);
        }

        getView().getAllFriendAdapter().notifyDataSetChanged();
    }

    @NonNull
    private String getSelectedUserIdsJson() {
        // Turns the selected rows into a JSON array of ids greater than 0, for example "[7,15]";
        // an empty selection yields "[]".
        JSONArray jsonArray = new JSONArray();

        for (CheckableAdapterEntity adapterEntity : selectedItems) {
            long userId = adapterEntity.getUserId();
            if (userId > 0) {
                jsonArray.put(userId);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Stores the given list and device directly; isAlreadyShared and addToSosContacts depend on
     * them.
     */
    public void setData(ArrayList<SosContactEntity> sosContacts, BindDeviceEntity device) {
        this.sosContacts = sosContacts;
        this.device = device;
    }

    @Override
    public void onFriendsChanged(HashMap<Long, UserEntity> friends, int change) {
        Logger.d(TAG, "onContactDataLoadSuccess from: " + change);
        // Each friend update replaces the map and triggers a full rebuild through loadDevices.
        userMap = friends;
        loadDevices();
    }

    public void addToSosContacts() {
        // With no device set, the call returns before any request or loading state.
        if (device == null) {
            return;
        }

        // Sends the account, the device id and the selected ids as JSON. The stream is disposed at
        // the DETACH event and shows loading when subscribed.
        ApiProvider.getService().addSosContact(UserCache.getAccount(),
                device.getDeviceId(), getSelectedUserIdsJson())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(data -> {
                    // Notifies listeners through EventBus, then clears loading and leaves the
                    // screen.
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_SOS_CONTACT_ADD_SUCCESS));
                    getView().hideLoading();
                    getView().confirmExit();
                }, e -> {
                    // Every failure is handled the same way: it is logged, loading is hidden and
                    // one toast is shown.
                    Logger.e(TAG, "addFriendToSosContact failed," + e.getMessage());
                    getView().hideLoading();
                    getView().showToast();
                });
    }

    /**
     * Gives out the live list rather than a copy.
     */
    public ArrayList<CheckableAdapterEntity> getAllItems() {
        return allItems;
    }

    public ArrayList<CheckableAdapterEntity> getSearchResults() {
        return searchResults;
    }

    public ArrayList<CheckableAdapterEntity> getSelectedItems() {
        return selectedItems;
    }

    @SuppressLint("CheckResult")
    public void loadDevices() {
        // The database query runs only at subscription because of defer. Errors are swallowed by
        // the empty handler, and a null device list skips the rebuild.
        Observable.defer(() -> Observable.just(AppDBInterface.instance().loadBeeBirdDevices(false)))
                .compose(Transformer.applySchedulers())
                .subscribe(devices -> {
                    if (devices != null) {
                        refreshList(devices);
                    }
                }, throwable -> {
                });
    }

    public void release() {
        FriendManager.getInstance().refreshFriends();
    }

    /**
     * 搜索: 按昵称、备注、拼音、ID 或手机号匹配联系人和设备
     */
    public void filterItems(String filterStr) {
        // Starts from an empty result list on every call.
        searchResults.clear();

        for (CheckableAdapterEntity entity : allItems) {
            Object contact = entity.data;

            // Header rows carry a String, so they fall through both type checks and are never
            // matched.
            if (contact instanceof UserEntity) {
                UserEntity item = (UserEntity) contact;

                // Nickname and alias are compared with the query as typed. Spellings, user id and
                // phone are compared with the upper-cased query, so "li" finds spelling "LI".
                // Nickname and nickname spelling are used without a null check.
                if (item.getNickname().contains(filterStr) ||
                        (!TextUtils.isEmpty(item.getAlias()) && item.getAlias().contains(filterStr)) ||
                        item.getNicknameSpelling().contains(filterStr.toUpperCase()) ||
                        (!TextUtils.isEmpty(item.getAliasSpelling()) && item.getAliasSpelling().contains(filterStr.toUpperCase())) ||
                        String.valueOf(item.getUserId()).contains(filterStr.toUpperCase()) ||
                        (!TextUtils.isEmpty(item.getPhone()) && item.getPhone().contains(filterStr.toUpperCase()))) {
                    searchResults.add(entity);
                }
            } else if (contact instanceof BindDeviceEntity) {
                BindDeviceEntity item = (BindDeviceEntity) contact;

                if (item.getDeviceName().contains(filterStr) ||
                        String.valueOf(item.getUserId()).contains(filterStr) ||
                        item.getDeviceNameSpelling().contains(filterStr.toUpperCase()) ||
                        (!TextUtils.isEmpty(item.getDevicePhone()) && item.getDevicePhone().contains(filterStr.toUpperCase()))) {
                    searchResults.add(entity);
                }
            }
        }

        // The adapter receives the same searchResults instance, which the next call clears and
        // refills.
        getView().getSearchedAdapter().setNewData(searchResults);

        // Shows a message that includes the query only when nothing matched; otherwise the text is
        // set to null.
        String addFriendFailedMessage = searchResults.size() > 0 ? null : UIUtils.getString(R.string.search_can_not_matching_contact_s, filterStr);
        getView().getNoResultView().setText(addFriendFailedMessage);
    }

    public void toggleSelection(BaseViewHolder helper, CheckableAdapterEntity contact, int pos) {
        // Changes nothing for rows disabled by refreshList.
        if (contact.isEnable()) {
            contact.setCheck(!contact.isCheck());
            // Both adapters are refreshed because one entity object can appear in the full list
            // and in the search results.
            getView().getAllFriendAdapter().notifyDataSetChanged();
            if (getView().getSearchedAdapter() != null) {
                getView().getSearchedAdapter().notifyDataSetChanged();
            }

            if (contact.isCheck()) { // checked
                // Selections are kept in click order; unchecking removes the same entity.
                selectedItems.add(contact);
            } else {
                selectedItems.remove(contact);
            }

            getView().getTopSelectAdapter().setNewData(selectedItems);
            // Scrolls the top strip to its last, most recently added, entry.
            getView().getTopSelectList().scrollToPosition(selectedItems.size() - 1);
        }
    }

    private boolean isAlreadyShared(long userId) {
        if (sosContacts != null) {
            for (SosContactEntity item : sosContacts) {
                // Any SOS entry with this contact id counts, whatever its other fields.
                if (item.getContactId() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gathers all friends into a new list and adds the current user. It sorts by UserEntity's
     * natural order, then moves the leading non-letter names to the end.
     */
    private ArrayList<UserEntity> buildSortedContacts(HashMap<Long, UserEntity> friends) {
        ArrayList<UserEntity> onePersonGroupContacts = new ArrayList<>();

        Collection<UserEntity> all = friends.values();
        onePersonGroupContacts.clear();
        onePersonGroupContacts.addAll(all);

        // add user info
        UserInfo userInfo = UserCache.getUserInfo();
        if (userInfo != null) {
            // The current user is built from cached UserInfo, with the upper-cased pinyin of the
            // nickname as spelling, so it sorts and searches like a friend. When no user info is
            // cached, the current user is left out.
            UserEntity user = new UserEntity(null, userInfo.getUserId(),
                    userInfo.getThirdUid(), userInfo.getNickname(),
                    userInfo.getAvatar(), userInfo.getGender(),
                    userInfo.getPhone(), userInfo.getEmail(), null,
                    PinyinUtils.getPinyin(userInfo.getNickname()).toUpperCase(),
                    null, 0, 0, false);

            onePersonGroupContacts.add(user);
        }

        Collections.sort(onePersonGroupContacts);

        // 把排在前面、名字不是字母开头的联系人移到列表末尾
        List<UserEntity> unsortedContacts = new ArrayList<>();
        for (UserEntity oneContact : onePersonGroupContacts) {
            // Scanning stops at the first spelling that starts with a letter, so sorted [#A, 1B,
            // CAT] becomes [CAT, #A, 1B]. Each spelling reached must have at least one character
            // for charAt(0).
            if (CommonUtils.checkIsLetter(oneContact.getDisplayNameSpelling().charAt(0))) {
                break;
            } else {
                unsortedContacts.add(oneContact);
            }
        }
        if (unsortedContacts.size() > 0) {
            onePersonGroupContacts.removeAll(unsortedContacts);
            // Moved entries keep their sorted order at the end of the list.
            onePersonGroupContacts.addAll(unsortedContacts);
        }

        return onePersonGroupContacts;
    }
}
