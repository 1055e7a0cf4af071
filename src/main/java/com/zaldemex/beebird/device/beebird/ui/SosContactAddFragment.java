/*
 * Screen for picking friends to add as SOS contacts of a bound device. The already-added SOS list
 * and the device arrive as fragment arguments and are handed to SosContactPresenter2, which owns
 * the selected, all-friends and search-result lists that the three adapters wrap. Checking an item
 * goes through onItemChecked to the presenter. Removing a chip goes through removeSelectedAt,
 * either by tapping it or by pressing delete in an empty search field. The confirm button is
 * enabled only while the presenter's selected list is non-empty. The presenter listens to
 * FriendManager from initViews until onDestroyView.
 */
package com.zaldemex.beebird.device.beebird.ui;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.SosContactPresenter2;
import com.zaldemex.beebird.device.beebird.ui.view.SosContactAddView;
import com.zaldemex.beebird.http.entity.SosContactEntity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.group.adapter.MemberAddAllFriendAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.manager.FriendManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;

/**
 * Implements SosContactAddView, so its getters expose the adapters, the top list and the no-result
 * view through that interface.
 */
public class SosContactAddFragment extends BaseMvpFragment<SosContactAddView, SosContactPresenter2> implements SosContactAddView {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_top_select_list)
    RecyclerView mRvTopSelectList;
    @BindView(R.id.et_search)
    FixedEditText mEtSearch;
    @BindView(R.id.rv_all_friend_list)
    RecyclerView mRvAllFriendList;
    @BindView(R.id.rv_searched_list)
    RecyclerView mRvSearchedList;

    /**
     * Both fields stay null if no arguments bundle was set, and are passed on to the presenter
     * unchanged.
     */
    private ArrayList<SosContactEntity> addedList;
    private BindDeviceEntity bindDevice;

    /**
     * Time in milliseconds of the last delete key-down that was acted on, used for the 100 ms gap
     * in the key listener.
     */
    private long lastKeyTime;
    private QMUIRoundButton confirmButton;
    /**
     * Swapped in as the search adapter's empty view: a text view while a query is being filtered,
     * and a tinted mask that closes the search while the query is blank.
     */
    private TextView noResultView;
    private View maskView;

    private TopSelectAdapter topSelectAdapter;
    private MemberAddAllFriendAdapter allFriendAdapter;
    /**
     * Stays null until the search field first gains focus, then is created once by
     * initSearchedList.
     */
    private MemberAddAllFriendAdapter searchedAdapter;

    public SosContactAddFragment() {
    }

    /**
     * The two bundle keys must match the ones read back in parseArguments.
     */
    public static BaseFragment newInstance(ArrayList<SosContactEntity> addedList, BindDeviceEntity bindDevice) {
        SosContactAddFragment fragment = new SosContactAddFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_added_sos_list", addedList);
        args.putParcelable("key_bind_device_entity", bindDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sos_add;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            addedList = bundle.getParcelableArrayList("key_added_sos_list");
            bindDevice = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected void initViews(View rootView) {
        // Registered here and removed in onDestroyView, so the presenter gets FriendManager
        // callbacks only while the view exists.
        FriendManager.getInstance().addListener(presenter);

        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.txt_select_contacts);
        mTopbar.addLeftImageButton(R.drawable.ic_back_black, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // Inflated against the top bar only for layout inflation, then given RelativeLayout
        // params: 60 x 30 dp, a 20 dp right margin and vertical centring.
        confirmButton = (QMUIRoundButton) getLayoutInflater().inflate(R.layout.item_action_text,
                mTopbar, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dp2px(60), UIUtils.dp2px(30));
        params.setMargins(0, 0, UIUtils.dp2px(20), 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(params);
        confirmButton.setText(R.string.txt_confirm);
        confirmButton.setOnClickListener(v -> {
            // Clicks do nothing while the button is disabled, that is, while nothing is selected.
            if (confirmButton.isEnabled()) {
                presenter.addToSosContacts();
            }
        });
        // Starts disabled because nothing is selected yet; onItemChecked and removeSelectedAt
        // recompute it from the presenter's selected list.
        confirmButton.setEnabled(false);
        mTopbar.addRightView(confirmButton, R.id.topbar_right_edit_button);

        // The adapters are built on the presenter's own lists, so the presenter fills or filters
        // those lists and the adapters redraw them on notify.
        topSelectAdapter = new TopSelectAdapter(this, R.layout.item_top_select_friend,
                presenter.getSelectedItems());
        mRvTopSelectList.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false));
        mRvTopSelectList.setAdapter(topSelectAdapter);

        allFriendAdapter = new MemberAddAllFriendAdapter(this, presenter.getAllItems());
        // The list's parent is passed only so the footer gets layout params; it is not attached
        // there.
        View footer = getLayoutInflater().inflate(R.layout.footer_count,
                (ViewGroup) mRvAllFriendList.getParent(), false);
        allFriendAdapter.addFooterView(footer);
        mRvAllFriendList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvAllFriendList.setAdapter(allFriendAdapter);

        initListeners();
    }

    @Override
    protected void onLazyInit() {
        // Passes the arguments read in parseArguments to the presenter before calling release on
        // it.
        presenter.setData(addedList, bindDevice);
        presenter.release();
    }

    public void initListeners() {
        // 控制软键盘收回
        mRvAllFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                }
            }
        });

        topSelectAdapter.setOnItemClickListener((adapter, view, position) -> removeSelectedAt(position));

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces takes the empty branch.
                String newText = mEtSearch.getText().toString().trim();
                // A blank query restores the transparent mask and empties the results. Any other
                // text switches to a white background with the no-result view and lets the
                // presenter filter into its search-result list.
                if (TextUtils.isEmpty(newText)) {
                    // no search keywords
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                    searchedAdapter.setEmptyView(maskView);
                    searchedAdapter.getData().clear();
                    searchedAdapter.notifyDataSetChanged();
                } else {
                    // filter items
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchedAdapter.setEmptyView(noResultView);
                    presenter.filterItems(newText);
                }
            }
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                long now = System.currentTimeMillis();
                // onKey fires for both key down and key up, so only key down is handled. The
                // 100 ms gap keeps a held key from removing several chips at once. Returning false
                // still lets the field delete text normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && now - lastKeyTime > 100) {
                    lastKeyTime = now;
                    String searchText = mEtSearch.getText().toString().trim();
                    // Delete removes the last chip only when the field is already empty. With no
                    // chips the index is 0 - 1 = -1, which removeSelectedAt ignores.
                    if (TextUtils.isEmpty(searchText)) {
                        removeSelectedAt(topSelectAdapter.getData().size() - 1);
                    }
                }
                return false;
            }
        });

        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forwards the event to the field's own focus handling before showing the search
                // list.
                mEtSearch.onFocusChange(v, hasFocus);
                // On focus while the search list is hidden, it shows the list, builds the adapter
                // and empty views, and starts with the mask so a tap on it dismisses the search.
                if (hasFocus && mRvSearchedList.getVisibility() != View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.VISIBLE);
                    initSearchedList();
                    searchedAdapter.setEmptyView(maskView);
                }
            }
        });
    }

    public void initNoResultView() {
        noResultView = new TextView(_mActivity);
        noResultView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        noResultView.setTextColor(UIUtils.getColor(R.color.gray_font_cc));
        noResultView.setGravity(Gravity.CENTER_HORIZONTAL);
        noResultView.setPadding(0, UIUtils.dp2px(20), 0, 0);
    }

    public void initMaskView() {
        maskView = new View(_mActivity);
        maskView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(UIUtils.getColor(R.color.black_tran_12));
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is only on screen as the empty view of a visible search list, so a tap
                // hides that list and the keyboard and drops any results.
                if (mRvSearchedList.getVisibility() == View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.GONE);
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvAllFriendList);
                    searchedAdapter.getData().clear();
                }
            }
        });
    }

    /**
     * Runs each time the search list is reopened. The adapter and both empty views are created
     * only once, but the layout manager and adapter are set again each time.
     */
    public void initSearchedList() {
        if (null == searchedAdapter) {
            searchedAdapter = new MemberAddAllFriendAdapter(this, true, presenter.getSearchResults());
        }

        if (null == noResultView) {
            initNoResultView();
        }
        if (null == maskView) {
            initMaskView();
        }

        mRvSearchedList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvSearchedList.setAdapter(searchedAdapter);

        // Cleared first, so reopening the search does not stack another scroll listener on top of
        // the old one.
        mRvSearchedList.clearOnScrollListeners();
        // control softInput to disappear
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
     * The presenter toggles the item. A pick from the search list also closes the search, clears
     * the results and the query, and hides the keyboard.
     */
    public void onItemChecked(BaseViewHolder holder, CheckableAdapterEntity item,
                              int position, boolean isSearched) {
        presenter.toggleSelection(holder, item, position);

        if (isSearched) {
            mRvSearchedList.setVisibility(View.GONE);
            presenter.getSearchResults().clear();
            // Clearing the text fires afterTextChanged with an empty query, which puts back the
            // mask and empties the search adapter.
            mEtSearch.setText(null);
            CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvAllFriendList);
        }

        confirmButton.setEnabled(presenter.getSelectedItems().size() != 0);
    }

    @Override
    public RecyclerView getTopSelectList() {
        return mRvTopSelectList;
    }

    /**
     * Negative positions are ignored, such as the -1 from a delete key press with no chips. The
     * item is unchecked after its chip is removed, and the full list is redrawn so its tick
     * disappears.
     */
    public synchronized void removeSelectedAt(int position) {
        if (position >= 0) {
            CheckableAdapterEntity selectedItem = topSelectAdapter.getData().get(position);
            topSelectAdapter.remove(position);
            selectedItem.setCheck(false);
            allFriendAdapter.notifyDataSetChanged();
            // The enabled state comes from the presenter's selected list rather than from the
            // adapter.
            confirmButton.setEnabled(presenter.getSelectedItems().size() != 0);
        }
    }

    @Override
    public void showToast() {
        UIUtils.toast(UIUtils.getString(R.string.txt_add_failed_tip));
    }

    @Override
    public void confirmExit() {
        // The fragment is popped only from the tip's finished callback, so the "already added"
        // message shows before leaving.
        showDoneTipWithCallback(false, UIUtils.getString(R.string.txt_already_add),
                new BaseActivity.DoneCallback() {
                    @Override
                    public void onFinished() {
                        pop();
                    }
                });
    }

    @Override
    public TopSelectAdapter getTopSelectAdapter() {
        return topSelectAdapter;
    }

    @Override
    public MemberAddAllFriendAdapter getAllFriendAdapter() {
        return allFriendAdapter;
    }

    @Override
    public MemberAddAllFriendAdapter getSearchedAdapter() {
        return searchedAdapter;
    }

    @Override
    public TextView getNoResultView() {
        return noResultView;
    }

    @Override
    protected SosContactPresenter2 createPresenter() {
        return new SosContactPresenter2();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the base teardown, pairing with the registration in initViews.
        FriendManager.getInstance().removeListener(presenter);
    }
}
