/*
 * Lets the user pick friends to add as share contacts for a bound device, acting as the view half
 * of an MVP pair with ShareContactPresenter2. The presenter supplies the full friend list, the
 * selected items and the search results, and the fragment's adapters are built on those lists.
 * Picked friends appear in a horizontal strip at the top. Tapping one there, or pressing backspace
 * in an empty search box, unselects it. Focusing the search box shows a second list over the
 * friend list: a dim mask while the query is empty, filtered results otherwise. The confirm button
 * is enabled only while at least one item is selected, and it hands the selection to the
 * presenter, which answers through the view callbacks.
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
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.device.beebird.ui.presenter.ShareContactPresenter2;
import com.zaldemex.beebird.device.beebird.ui.view.ShareContactAddView;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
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

public class ShareContactAddFragment extends BaseMvpFragment<ShareContactAddView, ShareContactPresenter2>
        implements ShareContactAddView {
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
     * Contacts that already have this device shared, read from the arguments and passed to the
     * presenter in onLazyInit. It stays null if no argument bundle was set.
     */
    private ArrayList<ShareContactEntity> addedShareList;
    private BindDeviceEntity bindDeviceEntity;

    private TopSelectAdapter topSelectAdapter;
    private QMUIRoundButton confirmButton;
    private MemberAddAllFriendAdapter allFriendAdapter;
    private MemberAddAllFriendAdapter searchedAdapter;
    private TextView emptySearchText;
    private View emptySearchView;
    /**
     * Time in milliseconds of the last backspace that passed the gap check. It starts at 0, so the
     * first press always passes.
     */
    private long lastBackspaceTime;

    /**
     * Stores the existing share list and the device under the same keys that parseArguments reads
     * back, so the keys must stay in step.
     */
    public static BaseFragment newInstance(ArrayList<ShareContactEntity> addedShareList, BindDeviceEntity entity) {
        ShareContactAddFragment fragment = new ShareContactAddFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_added_share_list", addedShareList);
        args.putParcelable("key_bind_device_entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_contact_add;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // A null bundle leaves both fields null, and they are handed to the presenter as they are.
        if (bundle != null) {
            addedShareList = bundle.getParcelableArrayList("key_added_share_list");
            bindDeviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected void onLazyInit() {
        presenter.setData(addedShareList, bindDeviceEntity);
        presenter.release();
    }

    @Override
    protected void initViews(View view) {
        // Registers the presenter as a FriendManager listener. onDestroyView removes it again, so
        // the presenter is not called once this view is gone.
        FriendManager.getInstance().addListener(presenter);

        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.contacts_add);
        mTopbar.addLeftImageButton(R.drawable.topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // The button is inflated against the top bar but not attached, so its own RelativeLayout
        // params can be set before addRightView attaches it.
        confirmButton = (QMUIRoundButton) getLayoutInflater().inflate(R.layout.button_share_confirm, mTopbar, false);
        // A 60×30 dp button with a 20 dp right margin, centred vertically in the top bar.
        RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(UIUtils.dp2px(60), UIUtils.dp2px(30));
        tLp.setMargins(0, 0, UIUtils.dp2px(20), 0);
        tLp.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(tLp);
        confirmButton.setText(R.string.create_group_confirm);

        confirmButton.setOnClickListener(v -> {
            if (confirmButton.isEnabled()) {
                presenter.addToShareContacts();
            }
        });
        // Starts disabled because nothing is selected yet. convertItem and removeSelectedItem
        // re-enable it from the presenter's selected count.
        confirmButton.setEnabled(false);
        mTopbar.addRightView(confirmButton, R.id.topbar_right_confirm_button2);


        topSelectAdapter = new TopSelectAdapter(this, R.layout.item_horizontal_contact_selected, presenter.getSelectedItems());
        mRvTopSelectList.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvTopSelectList.setAdapter(topSelectAdapter);

        allFriendAdapter = new MemberAddAllFriendAdapter(this, presenter.getAllItems());
        // The footer is inflated against the list's parent only so that it gets layout params; the
        // adapter attaches it.
        View viewFooter = getLayoutInflater().inflate(R.layout.item_contact_all_friend_footer, (ViewGroup) mRvAllFriendList.getParent(), false);
        allFriendAdapter.addFooterView(viewFooter);
        mRvAllFriendList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvAllFriendList.setAdapter(allFriendAdapter);
        // Must run after the adapters exist, because it sets a click listener on topSelectAdapter.
        initListeners();
    }

    @Override
    protected ShareContactPresenter2 createPresenter() {
        return new ShareContactPresenter2();
    }

    /**
     * Builds the empty view that the search list shows when a non-empty query matches nothing.
     * showSearchResults creates it lazily, so getEmptySearchTextView returns null until then.
     */
    public void initEmptySearchText() {
        emptySearchText = new TextView(_mActivity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptySearchText.setLayoutParams(params);
        emptySearchText.setTextColor(UIUtils.getColor(R.color.color_toast_yellow_TextColor));
        emptySearchText.setGravity(Gravity.CENTER_HORIZONTAL);
        emptySearchText.setPadding(0, UIUtils.dp2px(20), 0, 0);
    }

    /**
     * Builds a full-size tinted mask used as the search list's empty view while the query is
     * empty. Tapping it closes the search list, hides the keyboard and empties the results.
     */
    public void initSearchMaskView() {
        emptySearchView = new View(_mActivity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptySearchView.setLayoutParams(params);
        emptySearchView.setBackgroundColor(UIUtils.getColor(R.color.fixed_mask_color));
        emptySearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRvSearchedList.getVisibility() == View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.GONE);
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvAllFriendList);
                    searchedAdapter.getData().clear();
                }
            }
        });
    }

    public void initListeners() {
        mRvAllFriendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the user starts dragging the friend list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, recyclerView);
                }
            }
        });
        // A tap on an item in the top strip unselects that item, using the same position.
        topSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            removeSelectedItem(position);
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field and trims it, so a query of only spaces counts as empty.
                String text = mEtSearch.getText().toString().trim();
                // An empty query shows the transparent mask and redraws an empty result list.
                // searchedAdapter exists only after the first focus has called showSearchResults.
                if (TextUtils.isEmpty(text)) {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                    searchedAdapter.setEmptyView(emptySearchView);
                    searchedAdapter.getData().clear();
                    searchedAdapter.notifyDataSetChanged();
                } else {
                    mRvSearchedList.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchedAdapter.setEmptyView(emptySearchText);
                    // The presenter fills the results for the query. If nothing matches, the
                    // adapter falls back to emptySearchText.
                    presenter.filterItems(text);
                }
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                long currentTime = System.currentTimeMillis();
                // Backspace in an empty field removes the last selected item. onKey fires for both
                // key down and key up, so only key down is handled; the 100 ms gap keeps a held key
                // from removing several items at once.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Presses at 1000 ms and 1050 ms leave a gap of 50, which is not over 100, so
                    // the second press is ignored. The timer is updated before the empty check, so
                    // a backspace that only deletes a character also restarts the gap.
                    if ((currentTime - lastBackspaceTime) > 100) {
                        lastBackspaceTime = currentTime;
                        if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                            // With an empty strip this passes -1, which removeSelectedItem
                            // ignores.
                            removeSelectedItem(topSelectAdapter.getData().size() - 1);
                        }
                    }
                }
                // Returning false lets the field handle the key too, so backspace still deletes
                // text as usual.
                return false;
            }
        });
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Passes the change on to the field's own onFocusChange, so its own focus handling
                // still runs.
                mEtSearch.onFocusChange(view, focus);
                // Runs only when focus arrives while the search list is hidden. It shows the list,
                // makes sure its adapter and empty views exist, and starts with the mask.
                if (focus && mRvSearchedList.getVisibility() != View.VISIBLE) {
                    mRvSearchedList.setVisibility(View.VISIBLE);
                    showSearchResults();
                    searchedAdapter.setEmptyView(emptySearchView);
                }
            }
        });
    }

    /**
     * Removes the entry at position from the top strip and unchecks it, so the full list redraws
     * without its check mark. The confirm button is then re-evaluated. Negative positions are
     * ignored; the position must also be below the strip's size.
     */
    public synchronized void removeSelectedItem(int position) {
        if (position >= 0) {
            CheckableAdapterEntity checkableAdapterEntity = topSelectAdapter.getData().get(position);
            topSelectAdapter.remove(position);
            checkableAdapterEntity.setCheck(false);
            allFriendAdapter.notifyDataSetChanged();
            confirmButton.setEnabled(presenter.getSelectedItems().size() != 0);
        }
    }

    /**
     * Toggles the tapped entity through the presenter. A tap from the search list also closes that
     * list, clears the query and hides the keyboard. The confirm button then follows the new
     * selected count.
     */
    public void convertItem(BaseViewHolder helper, CheckableAdapterEntity checkableAdapterEntity, int position, boolean isFromSearchedList) {
        presenter.toggleSelection(helper, checkableAdapterEntity, position);
        if (isFromSearchedList) {
            mRvSearchedList.setVisibility(View.GONE);
            presenter.getSearchResults().clear();
            // Clearing the text fires afterTextChanged with an empty query, which puts the mask
            // back and empties the search adapter.
            mEtSearch.setText(null);
            CommonUtils.hideKeyboard(_mActivity, mEtSearch, mRvAllFriendList);
        }
        confirmButton.setEnabled(presenter.getSelectedItems().size() != 0);
    }

    /**
     * Creates the search adapter, empty text and mask once, then re-binds the list on every call.
     * clearOnScrollListeners keeps repeated calls from stacking several keyboard-hiding listeners.
     */
    public void showSearchResults() {
        if (searchedAdapter == null) {
            // Built on the presenter's search-result list, which filterItems fills and convertItem
            // clears.
            searchedAdapter = new MemberAddAllFriendAdapter<>(this, true, presenter.getSearchResults());
        }
        if (emptySearchText == null) {
            initEmptySearchText();
        }
        if (emptySearchView == null) {
            initSearchMaskView();
        }
        mRvSearchedList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvSearchedList.setAdapter(searchedAdapter);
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

    @Override
    public void showErrorDialog() {
        // A one-button dialog that tells the user adding failed; the button only dismisses it.
        new AppMessageDialogBuilder(getActivity())
                .setTitle(UIUtils.getString(R.string.friend_request_error))
                .setMessage(UIUtils.getString(R.string.friend_add_failed_message))
                .addAction(R.string.known, (dialog, index) -> {
                    dialog.dismiss();
                })
                .create(R.style.MyDialogStyleActivity).show();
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
    public void showToast(String message) {
        UIUtils.toast(message);
    }

    /**
     * These getters expose the fragment's views and adapters through the ShareContactAddView
     * interface.
     */
    @Override
    public RecyclerView getTopSelectRecyclerView() {
        return mRvTopSelectList;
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
    public TextView getEmptySearchTextView() {
        // Null until showSearchResults has run once.
        return emptySearchText;
    }

    @Override
    public MemberAddAllFriendAdapter getSearchedAdapter() {
        // Null until the search box has gained focus once.
        return searchedAdapter;
    }

    @Override
    public void confirmExit() {
        // Shows a done tip. When it finishes, the screen returns to DeviceShareContactFragment.
        showDoneTipWithCallback(false, UIUtils.getString(R.string.share_manager_add_tip), new BaseActivity.DoneCallback() {
            @Override
            public void onFinished() {
                popTo(DeviceShareContactFragment.class, false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after super pairs with the addListener call in initViews.
        FriendManager.getInstance().removeListener(presenter);
    }
}
