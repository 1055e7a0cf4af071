/*
 * Lets the user pick contacts or devices for one of five actions, chosen by the integer
 * enterAction from newInstance: confirming a selection, adding friends to a group, creating a
 * device group, adding devices to a group, or creating a public channel with a given name and
 * category. The fragment is the view side of CreateGroupPresenter. It builds its adapters over the
 * selected, display and search-result lists it gets from the presenter, and it hands clicks,
 * searches and confirm presses back to the presenter. Picks appear in a horizontal strip at the
 * top, and tapping a strip item or pressing delete in an empty search box unchecks it. The search
 * list is set up lazily the first time the search box gains focus, and the confirm button's state
 * is recomputed after each selection change.
 */
package com.zaldemex.beebird.ui.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.beebird.R;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.analytics.AnalyticsUtils;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.group.adapter.MemberAddAllFriendAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;
import com.zaldemex.beebird.ui.group.presenter.CreateGroupPresenter;
import com.zaldemex.beebird.ui.group.view.MemberAddView;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.beebird.ui.widget.QuickIndexBar;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 选择成员的页面：创建群组、向群组添加成员、创建设备群组或公开频道
 */
public class MemberAddFragment extends BaseMvpFragment<MemberAddView, CreateGroupPresenter> implements MemberAddView, View.OnClickListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_top_select_list)
    RecyclerView mRvTopSelectList;
    @BindView(R.id.et_search)
    FixedEditText mEtSearch;
    @BindView(R.id.rv_all_friend_list)
    RecyclerView mRvAllFriendList;
    @BindView(R.id.qib_index_bar)
    QuickIndexBar qibIndexBar;
    @BindView(R.id.tv_center_index)
    TextView tvCenterIndex;
    @BindView(R.id.rv_searched_list)
    RecyclerView mRvSearchedList;

    /**
     * Adapter for the full list. Only actions 1 and 2 give it one header row, so data positions
     * are shifted by its header count when scrolling to a letter.
     */
    private MemberAddAllFriendAdapter allFriendAdapter;
    private TopSelectAdapter topSelectAdapter;
    /**
     * Confirm button placed in the top bar. For every action except 5, it is enabled only while at
     * least one item is selected.
     */
    private QMUIRoundButton confirmButton;
    /**
     * Time in milliseconds of the last delete key press that was handled, used to throttle
     * removals from the empty search box.
     */
    private long lastDeleteTime;

    /**
     * Adapter for the search results. It stays null until the search box first gains focus, and
     * afterTextChanged does nothing while it is null.
     */
    private MemberAddAllFriendAdapter searchedAdapter;
    /**
     * Used as the search list's empty view while the query is non-empty, so a search with no
     * matches shows this view instead of the overlay.
     */
    private TextView emptyTextView;
    /**
     * Translucent, full-size view used as the search list's empty view while the query is empty.
     * Tapping it closes the search list.
     */
    private View emptyView;
    private int enterAction;           //进入页面的行为
    private GroupEntity group;
    private BindDeviceEntity bindDevice; //当前设备
    private String publicGroupName;      //公开频道的群组名称
    /**
     * Passed together with publicGroupName to presenter.createPublicChannelGroup for action 5.
     */
    private long categoryId;

    /**
     * Stores every argument under the same keys that parseArguments reads back. The three nullable
     * values may be stored as null.
     */
    public static BaseFragment newInstance(int enterAction, @Nullable GroupEntity group,
                                           @Nullable BindDeviceEntity bindDevice, @Nullable String publicGroupName, long categoryId) {
        MemberAddFragment fragment = new MemberAddFragment();
        Bundle args = new Bundle();
        args.putInt("key_enter_member_add_pager_action", enterAction);
        args.putParcelable("key_group_entity", group);
        args.putParcelable("key_bind_device_entity", bindDevice);
        args.putString("key_public_ch_group_name", publicGroupName);
        args.putLong("key_public_ch_category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_add;
    }


    @Override
    protected void parseArguments(Bundle bundle) {
        // With no bundle, every field keeps its default, so enterAction is 0. That value matches
        // no case in initViews: no title is set, the button starts disabled and its click switch
        // runs nothing.
        if (bundle != null){
            enterAction = bundle.getInt("key_enter_member_add_pager_action");
            group = bundle.getParcelable("key_group_entity");
            bindDevice = bundle.getParcelable("key_bind_device_entity");
            publicGroupName = bundle.getString("key_public_ch_group_name");
            categoryId = bundle.getLong("key_public_ch_category_id");
        }
    }

    @Override
    protected void initViews(View v) {
        // The presenter is registered with FriendManager here and unregistered in onDestroyView,
        // so the two calls must stay paired.
        FriendManager.getInstance().addListener(presenter);
        mTopbar.setBottomDividerAlpha(255);

        // 根据不同的行为,显示不同的标题
        switch (enterAction) {
            case 2:
            case 4: mTopbar.setTitle(R.string.whitelist_group_addition); break;
            case 3: mTopbar.setTitle(R.string.device_group_creation); break;
            case 5: mTopbar.setTitle(R.string.public_channel_creation); break;
            case 1: mTopbar.setTitle(R.string.private_group_creation); break;
        }

        // 返回
        mTopbar.addLeftImageButton(R.drawable.svg_topbar_back_vector, QMUIViewHelper.generateViewId())
                .setOnClickListener(view -> _mActivity.finish());

        //确认按钮
        confirmButton = (QMUIRoundButton) getLayoutInflater().inflate(R.layout.qmui_topbar_button_confirm, mTopbar, false);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                UIUtils.dp2px(60),
                UIUtils.dp2px(30)
        );
        buttonParams.setMargins(0, 0, UIUtils.dp2px(20), 0);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(buttonParams);
        confirmButton.setText(R.string.complete);
        confirmButton.setOnClickListener(view -> {
            if (confirmButton.isEnabled()){
                //判断当前是那个状态,做对应操作
                switch (enterAction){
                    case 1: presenter.confirmSelection(); break; // 创建群组
                    case 2: presenter.addFriendToGroup(); break; //群组添加成员
                    case 4: presenter.addDeviceToGroup(); break;  //群组中设备添加
                    case 5:
                        //创建公开频道
                        presenter.createPublicChannelGroup(publicGroupName, categoryId);
                        break;
                    case 3:
                        //创建设备群组
                        presenter.createGroupForDevice();
                        break;

                    default:
                        break;
                }
            }
        });
        // Action 5 starts enabled and stays enabled whatever is selected, because
        // removeTopSelectItem and bindItem skip action 5. Every other action starts disabled until
        // something is picked.
        confirmButton.setEnabled(enterAction == 5); // 公开频道默认可确认
        mTopbar.addRightView(confirmButton, R.id.topbar_right_btn);

        // 顶部已选成员列表
        topSelectAdapter = new TopSelectAdapter(this, R.layout.item_top_select_member, presenter.getSelectedItems());
        mRvTopSelectList.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false));
        mRvTopSelectList.setAdapter(topSelectAdapter);

        //列表
        allFriendAdapter = new MemberAddAllFriendAdapter<>(this, presenter.getDisplayItems());
        // Only actions 1 and 2 get a tappable header row, and its click reaches onClick through
        // the rl_item id.
        switch (enterAction) {
            case 1: addHeader(R.string.add_new_friend_cur); break;
            case 2: addHeader(R.string.add_new_device_cur); break;
        }
        // The footer is inflated against the list's parent without being attached, so its layout
        // params come from that parent.
        View footer = getLayoutInflater().inflate(R.layout.footer_no_more_member_list_view, (ViewGroup) mRvAllFriendList.getParent(), false);
        allFriendAdapter.addFooterView(footer);

        mRvAllFriendList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvAllFriendList.setAdapter(allFriendAdapter);

        initListeners();
    }

    @Override
    protected void onLazyInit() {
        // 根据进入方式初始化数据
        presenter.init(enterAction, group, bindDevice);
        presenter.clearContactCache();
    }

    /**
     * Uses the action argument as a string resource id for the header title, and sends the row's
     * rl_item click to this fragment's onClick.
     */
    private void addHeader(int action) {
        View header = getLayoutInflater().inflate(R.layout.header_for_add_action_for_member_add, (ViewGroup) mRvAllFriendList.getParent(), false);
        TextView title = header.findViewById(R.id.tv_title);
        title.setText(action);
        header.findViewById(R.id.rl_item).setOnClickListener(this);
        allFriendAdapter.addHeaderView(header);
    }


    /**
     * 初始化监听器
     */
    public void initListeners() {
        // 首字母事件
         qibIndexBar.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterSelected(String letter) { // 获取列表对应的位置
                tvCenterIndex.setVisibility(View.VISIBLE);
                tvCenterIndex.setText(letter);
                // getLetterIndex maps a letter to its position in the display data, and adding the
                // header count turns that into an adapter position. For example, data position 5
                // with one header scrolls to adapter position 6, and offset 0 puts that row at the
                // top.
                Integer position = presenter.getLetterIndex().get(letter);
                if (position != null) {
                    mRvAllFriendList.scrollToPosition(position);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvAllFriendList.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position + allFriendAdapter.getHeaderLayoutCount(), 0);
                } else if ("↑".equals(letter)) { //点击第一个了
                    mRvAllFriendList.scrollToPosition(0);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvAllFriendList.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onLetterReleased() { // 松开时，文本消失
                tvCenterIndex.setText("");
                tvCenterIndex.setVisibility(View.GONE);
            }
        });
         // 滑动RecyclerView，键盘收起
         mRvAllFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
             @Override
             public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                 // Only a drag by the user hides the keyboard. The settling and idle states do
                 // not.
                 if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                     CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                 }
             }
         });

         //点击顶部已选成员，取消选择
        topSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                removeTopSelectItem(position);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) { //当输入内容后，判断搜索的内容，显示出来
                // Typing before the search box has ever gained focus does nothing, because the
                // search adapter is created in initSearchList on first focus.
                if (searchedAdapter == null) {
                    return;
                }
                String searchString = mEtSearch.getText().toString().trim();
                // An empty query clears the results and brings back the translucent overlay. A
                // non-empty query switches to a white background, sets the hint view as the empty
                // view and asks the presenter to search.
                if (TextUtils.isEmpty(searchString)) {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                    searchedAdapter.setEmptyView(emptyView);
                    // The adapter's own data list is cleared in place, then the whole list is
                    // redrawn.
                    searchedAdapter.getData().clear();
                    searchedAdapter.notifyDataSetChanged();
                } else {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchedAdapter.setEmptyView(emptyTextView);
                    presenter.search(searchString);
                }
            }
        });
        // 搜索框为空时按删除键，移除最后一个已选成员
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                long currentTime = System.currentTimeMillis();
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // onKey is called for both key down and key up, so only key down is handled.
                    // The 100 ms gate keeps a held key from removing several members at once.
                    if (currentTime - lastDeleteTime > 100) {
                        lastDeleteTime = currentTime;

                        // Removes the last selected item only when the box is empty after
                        // trimming. With nothing selected the index is -1, which
                        // removeTopSelectItem ignores.
                        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                            removeTopSelectItem(topSelectAdapter.getData().size() - 1);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the edit text still handles the
                // delete key itself.
                return false;
            }
        });
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Setting this listener replaces any other one, so the edit text's own
                // onFocusChange is called here by hand.
                mEtSearch.onFocusChange(v, hasFocus);
                // The search list is shown and set up only when focus arrives while the list is
                // hidden. Regaining focus while it is visible does nothing.
                if (hasFocus && mRvSearchedList.getVisibility() != View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.VISIBLE);
                    initSearchList();
                    searchedAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

    public void initEmptyView() {
        emptyView = new View(_mActivity);
        // -1, -1 is MATCH_PARENT in both directions, so the overlay fills the search list.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        emptyView.setBackgroundColor(UIUtils.getColor(R.color.translucence));
        // 点击列表以外的区域，隐藏搜索列表
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRvSearchedList.getVisibility() == View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.GONE);
                    // 隐藏别的位置之后，收起键盘
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvAllFriendList);
                    searchedAdapter.getData().clear();
                }
            }
        });
    }

    //提示未搜索到联系人选项
    public void initEmptyTextView() {
        // No hint text is set here. The view is handed out through getEmptyHintView.
        emptyTextView = new TextView(_mActivity);
        emptyTextView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        emptyTextView.setTextColor(UIUtils.getColor(R.color.color_909090));
        emptyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // 带间距
        emptyTextView.setPadding(0, UIUtils.dp2px(20), 0, 0);
    }

    public void initSearchList() {
        // The adapter, hint view and overlay are each created once and then reused. The layout
        // manager, adapter and scroll listener are set again on every call.
        if (searchedAdapter == null) {
            searchedAdapter = new MemberAddAllFriendAdapter<>(this, true, presenter.getSearchResults());
        }
        if (emptyTextView == null) {
            initEmptyTextView();
        }
        if (emptyView == null) {
            initEmptyView();
        }
        mRvSearchedList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvSearchedList.setAdapter(searchedAdapter);
        // Clearing first keeps repeated calls from stacking more than one keyboard-hiding
        // listener.
        mRvSearchedList.clearOnScrollListeners();
        mRvSearchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                }
            }
        });
    }

    /**
     * 删除一个被添加的该项
     */
    public synchronized void removeTopSelectItem(int position) {
        // A negative position comes from pressing delete with nothing selected, and it is ignored.
        // A position past the end would throw from get.
        if (position < 0) {
            return;
        }
        // The entity is read before removal so it can be unchecked afterwards. The full list is
        // then redrawn so its check mark clears.
        CheckableAdapterEntity checkable = (CheckableAdapterEntity) topSelectAdapter.getData().get(position);
        topSelectAdapter.remove(position);
        checkable.setCheck(false);
        allFriendAdapter.notifyDataSetChanged();
        // For action 5, the button keeps the enabled state set in initViews.
        if (enterAction != 5) {
            confirmButton.setEnabled(presenter.getSelectedItems().size() != 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_item){
            if (enterAction == 1) {
                start(CodeCreateGroupSelectFragment.newInstance());
            } else if (enterAction == 2) {
                if (group != null){
                    CodeCreateGroupActivity.startWithGroup(_mActivity, 2, group);
                }
            } else if (enterAction == 4) {
                if (group != null){
                    CodeCreateGroupActivity.startWithGroup(_mActivity, 3, group);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener call in initViews, so FriendManager drops the presenter once
        // the view is destroyed.
        FriendManager.getInstance().removeListener(presenter);
    }

    @Override
    protected CreateGroupPresenter createPresenter() {
        return new CreateGroupPresenter();
    }

    @Override
    public void openGroupTalk(GroupEntity group) {
        TalkActivity.start(_mActivity, group);
        _mActivity.finish();
        AnalyticsUtils.logCountEvent(AnalyticsUtils.normalGroupAction, "createGroup", "success");
    }

    @Override
    public void showDeviceGroupCreateFailed() {
        UIUtils.toast("\u521b\u5efa\u7fa4\u7ec4\u5931\u8d25");
    }

    @Override
    public void hideLoading() { dismissTip(); }


    @Override
    public RecyclerView getRecyclerView() {
        return mRvTopSelectList;
    }

    @Override
    public void showLoading() {
       showLoading(true);
    }

    @Override
    public void showErrorDialog() {
        // Shows a one-button dialog with the fixed member_add_tip message. showMessageDialog
        // builds the same dialog with text supplied by the caller.
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(R.string.member_add_tip))
                .addAction(R.string.ensure,
                        (dialog, which) -> dialog.dismiss()).create(R.style.AppMessage).show();
    }

    @Override
    public void showCreateFailed() {
        UIUtils.toast("\u521b\u5efa\u5931\u8d25");
        AnalyticsUtils.logCountEvent(AnalyticsUtils.normalGroupAction, "createGroup", "fail");
    }

    @Override
    public void showAddFailed() {
        UIUtils.toast("\u6dfb\u52a0\u5931\u8d25");
    }

    @Override
    public void showDeviceGroupCreated() {
        // The activity is finished only from the done tip's callback.
        showDoneTipWithCallback(false, "\u521b\u5efa\u7fa4\u7ec4\u6210\u529f",  ()-> _mActivity.finish());
    }

    @Override
    public MemberAddAllFriendAdapter getSearchAdapter() {
        // Null until initSearchList has run.
        return searchedAdapter;
    }

    @Override
    public void onDeviceMembersAdded() {
        _mActivity.finish();
    }

    @Override
    public void showAddToDeviceGroupFailed() {
        UIUtils.toast("\u6dfb\u52a0\u5931\u8d25");
    }

    @Override
    public void onFriendsAdded() {
        _mActivity.finish();
    }

    @Override
    public void showMessageDialog(String message) {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(message)
                .addAction(R.string.ensure,
                        (dialog, which) -> dialog.dismiss()).create(R.style.AppMessage).show();
    }

    @Override
    public TopSelectAdapter getTopSelectAdapter() {
        return topSelectAdapter;
    }


    @Override
    public MemberAddAllFriendAdapter getFriendAdapter() {
        return allFriendAdapter;
    }

    @Override
    public TextView getEmptyHintView() {
        // Null until the search box first gains focus.
        return emptyTextView;
    }


    /**
     * 处理列表项的点击，searched 为 true 时表示来自搜索结果列表
     */
    public void bindItem(BaseViewHolder holder, CheckableAdapterEntity item, int position, boolean searched) {
        // The presenter applies the click to the selection first, so the confirm state below is
        // read from its updated selected list.
        presenter.onItemClick(holder, item, position);
        if (searched) {
            mRvSearchedList.setVisibility(View.GONE);
            presenter.getSearchResults().clear();
            // Clearing the text fires afterTextChanged with an empty query, which clears the
            // search adapter and restores the overlay as the empty view.
            mEtSearch.setText(null);
            CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvAllFriendList);
        }
        // Follows the same rule as removeTopSelectItem: action 5 keeps the button's enabled state
        // unchanged.
        if (enterAction != 5) {
            confirmButton.setEnabled(presenter.getSelectedItems().size() != 0);
        }
    }
}
