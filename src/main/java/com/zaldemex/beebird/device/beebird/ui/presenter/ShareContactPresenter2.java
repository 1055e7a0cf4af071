/*
 * Presenter for a screen where the user picks friends to share a bound device with. Friend data
 * arrives through onFriendsChanged, which stores the map and calls loadDevices; once the local
 * device query returns, refreshList rebuilds allItems as one header row followed by one row per
 * sorted friend. Rows are disabled when isAlreadyShared finds an accepted share for that friend.
 * filterItems builds searchResults from allItems, toggleSelection keeps selectedItems in step with
 * each row's check flag, and addToShareContacts sends the selected ids. setData must run before
 * the list is built, or no row is disabled and sending does nothing.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.view.ShareContactAddView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.beebird.util.ErrorMessages;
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

@SuppressLint({"CheckResult"})
public class ShareContactPresenter2 extends BasePresenter<ShareContactAddView> implements FriendListener {

    private static final String TAG = "l1";
    /**
     * 要共享的设备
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
     * 已经共享的联系人
     */
    private ArrayList<ShareContactEntity> shareContacts;

    // Maps a header's text to its index in allItems; refreshList clears and refills it together
    // with allItems.
    private Map<String, Integer> headerIndexMap = new HashMap<>();

    // Synchronized so two device-load callbacks cannot interleave their clearing and refilling of
    // allItems. It reads userMap, so onFriendsChanged must have set it first: buildSortedContacts
    // calls values() on the map.
    private synchronized void refreshList(List<BindDeviceEntity> devices) {
        allItems.clear();
        headerIndexMap.clear();

        ArrayList<UserEntity> contacts = buildSortedContacts(userMap);
        // The header row (type 100) is added only when at least one friend exists, so an empty
        // friend map leaves allItems empty.
        if (contacts.size() > 0) {
            String addFriendHeader = UIUtils.getString(R.string.device_add_group_member_by_my_friend);
            allItems.add(new CheckableAdapterEntity(100, addFriendHeader));
            // allItems was just cleared, so the stored index is 0.
            headerIndexMap.put(addFriendHeader, allItems.size() - 1);
        }

        for (UserEntity contact : contacts) {
            CheckableAdapterEntity e = new CheckableAdapterEntity(300, contact, contact.getUserId());
            // A disabled row cannot be checked, because toggleSelection ignores it.
            e.setEnable(!isAlreadyShared(contact.getUserId()));
            allItems.add(e);
        }

        getView().getAllFriendAdapter().notifyDataSetChanged();
    }

    @NonNull
    private String getSelectedUserIdsJson() {
        // Builds a JSON array of the selected rows' user ids, skipping ids of 0 or less. Selected
        // ids 12 and 0 give "[12]", and an empty selection gives "[]".
        JSONArray jsonArray = new JSONArray();

        for (CheckableAdapterEntity adapterEntity : selectedItems) {
            long userId = adapterEntity.getUserId();
            if (userId > 0) {
                jsonArray.put(userId);
            }
        }
        return jsonArray.toString();
    }

    // Keeps the given list and device as they are; isAlreadyShared and addToShareContacts read
    // these fields later.
    public void setData(ArrayList<ShareContactEntity> shareContacts, BindDeviceEntity device) {
        this.shareContacts = shareContacts;
        this.device = device;
    }

    @Override
    public void onFriendsChanged(HashMap<Long, UserEntity> friends, int change) {
        Logger.d(TAG, "onContactDataLoadSuccess from: " + change);
        // Replaces the whole friend map, then reloads, so each friend change rebuilds the full
        // list.
        userMap = friends;
        loadDevices();
    }

    public void addToShareContacts() {
        // Without a device from setData, nothing is sent and no loading state is shown.
        if (device == null) {
            return;
        }
        // Sends the account, the device id, the selected ids as JSON and the constant 2. The
        // request is bound to the DETACH event, and loading is shown on subscription.
        ApiProvider.getService().addDeviceManager(UserCache.getAccount(),
                device.getDeviceId(), getSelectedUserIdsJson(), 2)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(data -> {
                    // The posted event is sent before the screen exits.
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_SHARE_CONTACT_SEND_SUCCESS));
                    getView().hideLoading();
                    getView().confirmExit();
                }, e -> {
                    Logger.e("deviceShareContactAdd", e.getMessage());
                    getView().hideLoading();
                    // Error handling branches on the error type. ApiException with errno ERROR_24
                    // opens a dialog, any other ApiException shows the share-failed toast, and any
                    // other throwable is reported as a network error.
                    if (e instanceof ApiException) {
                        if (((ApiException) e).getErrno() == ErrorMessages.ERROR_24) {
                            getView().showErrorDialog();
                        } else {
                            getView().showToast(UIUtils.getString(R.string.device_share_send_fail));
                        }
                    } else {
                        getView().showToast(UIUtils.getString(R.string.common_error_network));
                    }
                });
    }

    // Returns the live list, so callers see later rebuilds and can change it.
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
    public void loadDevices() { // bee bird device
        // defer runs the database read only when the stream is subscribed. The empty error handler
        // drops load failures, and a null result leaves the current list unchanged.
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
        // The list is cleared first, so repeated searches do not pile up results.
        searchResults.clear();

        for (CheckableAdapterEntity entity : allItems) {
            Object contact = entity.data;

            // Header rows hold a String, so neither instanceof branch matches and they never
            // appear in results.
            if (contact instanceof UserEntity) {
                UserEntity item = (UserEntity) contact;

                // Nickname and alias are matched against the query as typed. Spellings, user id
                // and phone are matched against the upper-cased query, so "zh" finds a spelling
                // containing "ZH". Nickname and nickname spelling are used without a null check;
                // alias, alias spelling and phone may be empty.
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

        // Hands the adapter the same searchResults instance that later searches clear and refill.
        getView().getSearchedAdapter().setNewData(searchResults);

        // The no-match message includes the query; when results exist the text is set to null.
        String addFriendFailedMessage = searchResults.size() > 0 ? null : UIUtils.getString(R.string.search_can_not_matching_contact_s, filterStr);
        getView().getEmptySearchTextView().setText(addFriendFailedMessage);
    }

    public void toggleSelection(BaseViewHolder helper, CheckableAdapterEntity contact, int pos) {
        // Rows marked not enabled are ignored completely.
        if (contact.isEnable()) {
            contact.setCheck(!contact.isCheck());
            // The same entity object can sit in both allItems and searchResults, so both adapters
            // are refreshed to show the new check state.
            getView().getAllFriendAdapter().notifyDataSetChanged();
            if (getView().getSearchedAdapter() != null) {
                getView().getSearchedAdapter().notifyDataSetChanged();
            }

            if (contact.isCheck()) { // checked
                // selectedItems keeps the order in which rows were checked; unchecking removes the
                // matching entry.
                selectedItems.add(contact);
            } else {
                selectedItems.remove(contact);
            }

            getView().getTopSelectAdapter().setNewData(selectedItems);
            // Scrolls to the newest selection, which is at the end of the list.
            getView().getTopSelectRecyclerView().scrollToPosition(selectedItems.size() - 1);
        }
    }

    private boolean isAlreadyShared(long userId) {
        if (shareContacts != null) {
            for (ShareContactEntity item : shareContacts) {
                // Only a share with status 1 counts; a share with another status leaves the friend
                // selectable.
                if (item.getReceiverId() == userId && item.getStatus() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    // Copies the map's values into a new list and sorts them by UserEntity's natural order, then
    // moves the leading run of names whose spelling does not start with a letter to the end.
    // Sorted [#1, 9X, ANNA, BOB] becomes [ANNA, BOB, #1, 9X].
    private ArrayList<UserEntity> buildSortedContacts(HashMap<Long, UserEntity> friends) {
        ArrayList<UserEntity> onePersonGroupContacts = new ArrayList<>();

        Collection<UserEntity> all = friends.values();
        onePersonGroupContacts.clear();
        onePersonGroupContacts.addAll(all);

        Collections.sort(onePersonGroupContacts);

        // 把排在前面、名字不是字母开头的联系人移到列表末尾
        List<UserEntity> unsortedContacts = new ArrayList<>();
        for (UserEntity oneContact : onePersonGroupContacts) {
            // The loop stops at the first name starting with a letter, so only the leading run is
            // moved. charAt(0) requires every display spelling it reaches to be non-empty.
            if (CommonUtils.checkIsLetter(oneContact.getDisplayNameSpelling().charAt(0))) {
                break;
            } else {
                unsortedContacts.add(oneContact);
            }
        }
        if (unsortedContacts.size() > 0) {
            onePersonGroupContacts.removeAll(unsortedContacts);
            // Moved names keep their sorted order relative to one another.
            onePersonGroupContacts.addAll(unsortedContacts);
        }

        return onePersonGroupContacts;
    }
}
