/*
 * Runs the contacts tab: a contact list with a header for new-friend and group entries and a count
 * footer, a letter index bar that jumps into that list, and a search box that overlays a second
 * result list. ContactPresenter owns the data lists, the letter-to-position map and the sync work,
 * and it reaches this fragment's adapters and views back through the ContactsTabView methods. The
 * presenter listens to FriendManager and MessageManager from initViews until onDestroyView, and to
 * GroupManager only between onResume and onPause. The search list and its adapter are built lazily
 * on the first focus of the search box, so the text watcher does nothing before that.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.BeeBirdLoadSuccessEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.main.other.MyGroupsActivity;
import com.zaldemex.beebird.ui.main.tabs.adapter.ContactAdapter;
import com.zaldemex.beebird.ui.main.tabs.adapter.SearchResultAdapter;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;
import com.zaldemex.beebird.ui.main.tabs.contact.ContactPresenter;
import com.zaldemex.beebird.ui.main.tabs.view.ContactsTabView;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.beebird.ui.widget.QuickIndexBar;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.MessageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactFragment extends BaseMvpFragment<ContactsTabView, ContactPresenter> implements ContactsTabView {

    @BindView(R.id.search_friend)
    FixedEditText searchFriend;
    @BindView(R.id.rv_contact_list)
    RecyclerView rvContactList;
    @BindView(R.id.quick_index_bar)
    QuickIndexBar quickIndexBar;
    @BindView(R.id.tv_center_index)
    TextView tvCenterIndex;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;


    /**
     * Added as the adapter header, so every adapter position is one past the matching index in the
     * presenter's contact items.
     */
    private View headerView;
    private ContactAdapter contactAdapter;

    /**
     * Badge inside the header; NEW_APPLY_PAGER_BACK hides it, and getEmptyView hands it out.
     */
    private View badgeView;

    /**
     * Full-size translucent view used as the search adapter's empty view while the query is empty;
     * clicking it closes the search.
     */
    private View searchMaskView;
    /**
     * Empty view shown when a non-empty query has no results; getTitleView returns it.
     */
    private TextView searchEmptyText;
    /**
     * Stays null until the search box first gains focus and setupSearchList runs.
     */
    private SearchResultAdapter searchAdapter;

    private View footerView;
    private TextView footerCountText;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    protected void initViews(View rootView) {

        // The EventBus registration and both manager listeners are undone in onDestroyView.
        EventBus.getDefault().register(this);
        FriendManager.getInstance().addListener(presenter);
        MessageManager.getInstance().addListener(presenter);

        // The header and footer must exist before the adapter is built, because they are attached
        // to it right after; both inflate against the bound list's parent.
        initHeaderView();
        initFooterView();

        contactAdapter = new ContactAdapter(this, presenter.getContactItems());
        contactAdapter.addHeaderView(headerView);
        contactAdapter.addFooterView(footerView);
        // Keeps the header visible even when the contact list is empty.
        contactAdapter.setHeaderAndEmpty(true);

        rvContactList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvContactList.setAdapter(contactAdapter);

        initListeners();
    }

    @Override
    protected void onLazyInit() {
        // Contact sync is started here rather than in initViews.
        presenter.startSync();
    }

    public void initHeaderView() {
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // attaches the header itself.
        headerView = getLayoutInflater().inflate(R.layout.layout_list_contact_view_header, (ViewGroup) rvContactList.getParent(), false);
        headerView.findViewById(R.id.header_friend_layout).setOnClickListener((v) -> {
            // Opening the new-friend entry also stops contact sync, and the matching back event
            // later hides the badge.
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.NEW_APPLY_PAGER_CLICK));
            presenter.stopContactSync();
        });
        headerView.findViewById(R.id.header_group_layout).setOnClickListener((v) -> {
            Intent intent = new Intent(_mActivity, MyGroupsActivity.class);
            startActivity(intent);
        });
        badgeView = headerView.findViewById(R.id.badge_tv);
    }

    public void initFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.layout_list_contact_view_footer, (ViewGroup) rvContactList.getParent(), false);
        footerCountText = footerView.findViewById(R.id.count_text);
    }

    public void initListeners() {
        quickIndexBar.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterSelected(String letter) {
                tvCenterIndex.setVisibility(View.VISIBLE);
                tvCenterIndex.setText(letter);

                // The map holds indexes into the presenter's contact items, so a letter at index 3
                // scrolls to adapter position 4 below the header.
                Integer position = presenter.getIndexMap().get(letter);
                if (position != null) {
                    // An offset of 0 in scrollToPositionWithOffset pins the target row to the top
                    // instead of just bringing it on screen.
                    rvContactList.scrollToPosition(position);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvContactList.getLayoutManager();
                    // position + 1 是因为设置了header (position = 0)
                    layoutManager.scrollToPositionWithOffset(position + 1, 0);
                } else if ("\u2191".equals(letter)) {
                    // The index bar's special top entry has no map entry, so it scrolls back to
                    // position 0, the header.
                    rvContactList.scrollToPosition(0);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvContactList.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onLetterReleased() {
                // Clears and hides the centred letter as soon as the finger leaves the index bar.
                tvCenterIndex.setText("");
                tvCenterIndex.setVisibility(View.GONE);
            }
        });

        rvContactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging the list dismisses the keyboard of the search box.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, searchFriend, recyclerView);
                }
            }
        });

        searchFriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so a query of only spaces takes the empty branch.
                String search = searchFriend.getText().toString().trim();
                // A null adapter means the box has never had focus, and both branches then skip
                // the change.
                if (TextUtils.isEmpty(search) && searchAdapter != null) {
                    // An empty query clears the results and shows the transparent list with the
                    // mask as its empty view, dimming the contacts below.
                    rvSearchList.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                    searchAdapter.setEmptyView(searchMaskView);
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                } else if (searchAdapter != null) {
                    // A non-empty query shows a white list with the no-result text as its empty
                    // view, while the presenter fills the results.
                    rvSearchList.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchAdapter.setEmptyView(searchEmptyText);
                    presenter.search(search);
                }
            }
        });

        searchFriend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Calls the edit text's own onFocusChange before the search handling.
                searchFriend.onFocusChange(v, hasFocus);
                // Only the first focus while the overlay is hidden refreshes groups and builds or
                // reattaches the search list; setupSearchList makes searchAdapter non-null before
                // it is used.
                if (hasFocus && rvSearchList.getVisibility() != View.VISIBLE) {
                    rvSearchList.setVisibility(View.VISIBLE);
                    GroupManager.getInstance().refreshGroups();
                    setupSearchList();
                    searchAdapter.setEmptyView(searchMaskView);
                }
            }
        });
    }

    public void createSearchMaskView() {
        // The mask's click closes the search: keyboard hidden, overlay hidden and results cleared,
        // leaving the typed text as it is.
        searchMaskView = new View(_mActivity);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchMaskView.setLayoutParams(layoutParams);
        searchMaskView.setBackgroundColor(UIUtils.getColor(R.color.mask_color_90));
        searchMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvSearchList.getVisibility() == View.VISIBLE) {
                    CommonUtils.hideKeyboard(_mActivity, searchFriend, rvContactList);
                    rvSearchList.setVisibility(View.GONE);
                    searchAdapter.getData().clear();
                }
            }
        });
    }

    public void createSearchEmptyText() {
        // No text is set here; callers reach this view through getTitleView.
        searchEmptyText = new TextView(_mActivity);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchEmptyText.setLayoutParams(layoutParams);
        searchEmptyText.setTextColor(UIUtils.getColor(R.color.gray));
        searchEmptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        searchEmptyText.setPadding(0, UIUtils.dp2px(20), 0, 0);
    }

    @Override
    public void onSupportVisible() {

    }

    @Override
    public void onSupportInvisible() {
        // Leaving the tab closes an open search; setting null text runs the watcher's empty branch
        // before the list is hidden and cleared.
        if (rvSearchList.getVisibility() == View.VISIBLE) {
            searchFriend.setText(null);
            CommonUtils.hideKeyboard(_mActivity, searchFriend, rvContactList);
            rvSearchList.setVisibility(View.GONE);
            searchAdapter.getData().clear();
        }
    }

    /**
     * Opens the detail page for a friend as user type 0, copying alias and phone from the contact.
     */
    public void onUserItemClick(BaseViewHolder helper, UserEntity userEntity, int position) {
        UserDetailEntity entity = new UserDetailEntity();
        entity.setUserId(userEntity.getUserId());
        entity.setThirdUid(userEntity.getThirdUid());
        entity.setAlias(userEntity.getAlias());
        entity.setNickname(userEntity.getNickname());
        entity.setAvatar(userEntity.getAvatar());
        entity.setPhone(userEntity.getPhone());
        entity.setUserType(0);
        entity.setMyFriend(true);
        UserDetailActivity.start(getContext(), 1, entity);
    }

    /**
     * Opens the detail page for a bound device as user type 1, using the device name as nickname;
     * no alias is set.
     */
    public void onDeviceItemClick(BaseViewHolder helper, BindDeviceEntity deviceEntity, int position) {
        UserDetailEntity entity = new UserDetailEntity();
        entity.setUserId(deviceEntity.getUserId());
        entity.setThirdUid(deviceEntity.getThirdUid());
        entity.setNickname(deviceEntity.getDeviceName());
        entity.setAvatar(deviceEntity.getDeviceAvatar());
        entity.setPhone(deviceEntity.getDevicePhone());
        entity.setUserType(1);
        entity.setMyBindDevice(true);
        UserDetailActivity.start(getContext(), 1, entity);
    }

    /**
     * Returns true for every item whatever type its data has.
     */
    public boolean isItemEnabled(BaseViewHolder helper, ContactAdapterMultipleEntity multipleEntity, int position) {
        return multipleEntity.data instanceof UserEntity ? true : true;
    }

    public void onGroupItemClick(BaseViewHolder helper, GroupEntity groupEntity, int position) {
        // A null group is ignored, so no talk screen opens.
        if (groupEntity != null) {
            TalkActivity.start(_mActivity, groupEntity);
        }
    }

    /**
     * The adapter and both empty views are created once and reused; the layout manager and adapter
     * are set again on each call.
     */
    public void setupSearchList() {
        if (searchAdapter == null) {
            searchAdapter = new SearchResultAdapter(this, presenter.getSearchResults());
        }
        if (searchEmptyText == null) {
            createSearchEmptyText();
        }
        if (searchMaskView == null) {
            createSearchMaskView();
        }
        rvSearchList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvSearchList.setAdapter(searchAdapter);
        // Clearing first keeps repeated calls from stacking copies of the keyboard-hiding scroll
        // listener.
        rvSearchList.clearOnScrollListeners();
        rvSearchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, searchFriend, recyclerView);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public TextView getTitleView() {
        return searchEmptyText;
    }

    /**
     * The argument is used as the contact count: 5 fills the footer text and shows it, while 0 or
     * less makes it INVISIBLE, keeping its space.
     */
    @Override
    public void selectTab(int position) {
        footerCountText.setText(UIUtils.getString(R.string.n_contact_count_tips, position));
        footerCountText.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public ContactAdapter getContactAdapter() {
        return contactAdapter;
    }

    @Override
    public SearchResultAdapter getSearchResultAdapter() {
        return searchAdapter;
    }

    @Override
    public View getEmptyView() {
        return badgeView;
    }

    /**
     * Answers with whether the fragment is visible to the user, not with the search overlay's
     * state.
     */
    @Override
    public boolean isSearching() {
        return isSupportVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // GroupManager is left out here because onPause already removes that listener.
        FriendManager.getInstance().removeListener(presenter);
        MessageManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SimpleEvent simpleEvent) {
        // Each case ends in break, so NEW_APPLY_PAGER_BACK only hides the badge. The avatar,
        // nickname and alias codes all stop group sync.
        switch (simpleEvent.getEvent()) {
            case SimpleEvent.NEW_APPLY_PAGER_BACK: {
                badgeView.setVisibility(View.GONE);
            }
            break;

            case SimpleEvent.USER_AVATAR_MODIFY_SUCCESS:
            case SimpleEvent.USER_NICKNAME_MODIFY_SUCCESS:
            case SimpleEvent.SET_FRIEND_ALIAS_SUCCESS: {
                presenter.stopGroupSync();
            }
            break;
        }
    }

    /**
     * Passes the loaded device list to the presenter.
     */
    @Subscribe
    public void onEvent(BeeBirdLoadSuccessEvent event) {
        presenter.setBindDevices(event.getDeviceEntityList());
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        // Any change to user info stops group sync, like the avatar, nickname and alias events.
        presenter.stopGroupSync();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter hears group changes only while this fragment is resumed; onPause removes
        // it again.
        GroupManager.getInstance().addListener(presenter);
    }

    @Override
    public void onPause() {
        super.onPause();
        GroupManager.getInstance().removeListener(presenter);
    }

}
