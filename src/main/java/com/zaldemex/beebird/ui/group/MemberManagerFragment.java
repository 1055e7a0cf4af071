/*
 * Lets the user pick group members, either to remove them or to hand over ownership, depending on
 * an integer page action passed in the arguments. Actions 1 and 3 allow several picks, shown in a
 * horizontal strip, and show a Remove button; actions 2 and 4 show a confirm button that opens a
 * transfer dialog. The presenter holds the candidate, filtered and selected lists that the three
 * adapters display. The fragment forwards taps to the presenter and re-enables the confirm button
 * from the size of the selected list. A search box builds a second list over the filtered entities
 * on first focus, and results come back through the view callbacks, which either pop the screen or
 * show a toast.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.group.adapter.MemberManagerAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;
import com.zaldemex.beebird.ui.group.presenter.MemberManagerPresenter;
import com.zaldemex.beebird.ui.group.view.MemberManagerView;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Implements MemberManagerView so the presenter can reach the adapters and the empty-hint view
 * through the getters below, and can report outcomes through the show callbacks.
 */
public class MemberManagerFragment extends BaseMvpFragment<MemberManagerView, MemberManagerPresenter> implements MemberManagerView {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv_top_select_list)
    RecyclerView topSelectRv;
    @BindView(R.id.rv_group_member_list)
    RecyclerView groupMemberRv;
    @BindView(R.id.rv_searched_list)
    RecyclerView searchedRv;

    /**
     * Translucent mask used as the search adapter's empty view while the query is empty; tapping
     * it closes the search list. It is created on demand by initSearchMask.
     */
    private View emptyView;
    /**
     * Empty view used while a non-empty query is active; no text is set on it here, so the
     * presenter reaches it through getEmptyHintView.
     */
    private TextView emptyTextView;
    /**
     * Added to the top bar in initViews and enabled only while at least one entity is selected.
     */
    private QMUIRoundButton confirmButton;

    private MemberManagerAdapter memberAdapter;
    /**
     * Built over the presenter's filtered list the first time the search box gains focus; while it
     * is null, the text watcher does nothing.
     */
    private MemberManagerAdapter searchAdapter;
    private TopSelectAdapter topSelectAdapter;

    /**
     * Values 1 and 3 select members to remove, and 2 and 4 select a new owner; the value picks the
     * title, button text, dialog and presenter call.
     */
    private int pageAction;
    private GroupEntity groupEntity;
    private BindDeviceEntity bindDeviceEntity;

    /**
     * Time of the last handled backspace, used to drop repeats that arrive within 100 ms.
     */
    private long lastKeyTime;

    /**
     * Packs the three values under the keys that parseArguments reads back.
     */
    public static BaseFragment newInstance(int pageAction, GroupEntity groupEntity, BindDeviceEntity entity) {
        MemberManagerFragment fragment = new MemberManagerFragment();
        Bundle args = new Bundle();
        args.putInt("key_enter_member_manager_pager_action", pageAction);
        args.putParcelable("key_group_entity", groupEntity);
        args.putParcelable("key_bind_device_entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_member_manager;
    }

    @Override
    protected MemberManagerPresenter createPresenter() {
        return new MemberManagerPresenter();
    }

    @Override
    protected void parseArguments(Bundle args) {
        // With no arguments pageAction stays 0, which matches no mode, so the confirm button opens
        // nothing.
        if (args != null) {
            pageAction = args.getInt("key_enter_member_manager_pager_action");
            groupEntity = args.getParcelable("key_group_entity");
            bindDeviceEntity = args.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0xFF);
        // Any action other than 1 or 3, including 0, gets the owner-selection title.
        mTopbar.setTitle(pageAction == 1 || pageAction == 3 ? R.string.select_group_member : R.string.select_group_owner);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(view -> pop());

        // Inflated with the top bar as parent but not attached; it gets fixed 60 by 30 dp
        // relative-layout params, centred vertically with a 20 dp right margin, before
        // addRightView places it.
        confirmButton = (QMUIRoundButton) getLayoutInflater().inflate(R.layout.btn_topbar_confirm, mTopbar, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(60), UIUtils.dp2px(30));
        layoutParams.setMargins(0, 0, UIUtils.dp2px(20), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(layoutParams);

        confirmButton.setText(pageAction == 1 || pageAction == 3 ? R.string.remove : R.string.common_sure);
        confirmButton.setOnClickListener(view -> {
            // Checked again here so a tap can only open a dialog while a selection exists.
            if (confirmButton.isEnabled()) {
                if (pageAction == 1 || pageAction == 3) {
                    showRemoveDialog();
                } else if (pageAction == 2 || pageAction == 4) {
                    showTransferDialog();
                }
            }
        });
        // Starts disabled because nothing is selected yet.
        confirmButton.setEnabled(false);
        mTopbar.addRightView(confirmButton, R.id.member_manager_right_btn_id);

        // The selected strip exists only in remove modes, so topSelectAdapter stays null otherwise
        // and the listeners that touch it are set up only under the same check.
        if (pageAction == 1 || pageAction == 3) {
            // Backed by presenter.getSelectedEntities(), the same list whose size drives the
            // confirm button.
            topSelectAdapter = new TopSelectAdapter(this, R.layout.item_top_select, presenter.getSelectedEntities());
            topSelectRv.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
            topSelectRv.setAdapter(topSelectAdapter);
        }

        // The main list shows presenter.getCandidates(); the footer is inflated against the list's
        // parent only to get layout params.
        memberAdapter = new MemberManagerAdapter(this, pageAction, R.layout.item_group_member, presenter.getCandidates());
        View footerView = getLayoutInflater().inflate(R.layout.item_member_manager_footer, (ViewGroup) groupMemberRv.getParent(), false);
        memberAdapter.addFooterView(footerView);
        groupMemberRv.setLayoutManager(new LinearLayoutManager(_mActivity));
        groupMemberRv.setAdapter(memberAdapter);

        // Listeners must come after the adapters exist, since initListeners uses memberAdapter
        // and, in remove modes, topSelectAdapter.
        initListeners();
    }

    @Override
    protected void onLazyInit() {
        // Loading runs on lazy init, after initViews has bound the adapters to the presenter's
        // lists; init is called before loadCandidates.
        presenter.init(pageAction, groupEntity, bindDeviceEntity);
        presenter.loadCandidates();
    }

    public void initListeners() {
        // Starting a drag on the member list hides the keyboard.
        groupMemberRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, groupMemberRv);
                }
            }
        });

        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The search list calls the same method with true; here false is passed for a tap on
            // the main list. The button state is re-derived after every toggle.
            presenter.onItemCheckChanged(position, false);
            confirmButton.setEnabled(presenter.getSelectedEntities().size() == 0 ? false : true);
        });

        if (pageAction == 1 || pageAction == 3) {
            topSelectAdapter.setOnItemClickListener((adapter, view, position) -> removeTopSelectItem(position));
        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the search box has ever gained focus there is no search adapter, so
                // typing does nothing.
                if (searchAdapter == null) {
                    return;
                }
                String key = mEtSearch.getText().toString().trim();
                // The key is trimmed first: "  ann " filters by "ann", while "   " counts as
                // empty. An empty key restores the transparent background and the mask and clears
                // the shown results. A non-empty key turns the list white, swaps in the hint view
                // and asks the presenter to filter.
                if (TextUtils.isEmpty(key)) {
                    searchedRv.setBackgroundColor(UIUtils.getColor(R.color.transparent));
                    searchAdapter.setEmptyView(emptyView);
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    searchedRv.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                    searchAdapter.setEmptyView(emptyTextView);
                    presenter.filterCandidates(key);
                }
            }
        });

        if (pageAction == 1 || pageAction == 3) {
            // Backspace on an empty search box removes the last selected member; repeats within 100 ms are ignored
            mEtSearch.setOnKeyListener((view, keyCode, event) -> {
                long curKeyTime = System.currentTimeMillis();
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && curKeyTime - lastKeyTime > 100) {
                    lastKeyTime = curKeyTime;
                    String key = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        // The listener gets both key-down and key-up events, so only key down is
                        // handled. With an empty strip the index is -1, which removeTopSelectItem
                        // ignores.
                        int index = topSelectAdapter.getData().size() - 1;
                        removeTopSelectItem(index);
                    }
                }
                // Returning false leaves the event unconsumed, so the box still deletes text as
                // usual.
                return false;
            });
        }

        // The first focus while the search list is hidden reveals it, builds or rebinds it and
        // shows the mask as its empty view; focus changes while the list is visible do nothing.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && searchedRv.getVisibility() != View.VISIBLE) {
                    searchedRv.setVisibility(View.VISIBLE);
                    initSearchList();
                    searchAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

    /**
     * Fills the search list, with its text centred horizontally and 20 dp of top padding; its text
     * is not set here.
     */
    public void initEmptyTextView() {
        emptyTextView = new TextView(_mActivity);
        emptyTextView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        emptyTextView.setTextColor(UIUtils.getColor(R.color.color_text_dark));
        emptyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyTextView.setPadding(0, UIUtils.dp2px(20), 0, 0);
    }

    /**
     * Full-size mask shown over the main list while the query is empty; a tap hides the search
     * list and the keyboard and empties the search adapter's data.
     */
    public void initSearchMask() {
        emptyView = new View(_mActivity);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        emptyView.setBackgroundColor(UIUtils.getColor(R.color.mask_white));
        emptyView.setOnClickListener(view -> {
            if (searchedRv.getVisibility() == View.VISIBLE) {
                searchedRv.setVisibility(View.GONE);
                CommonUtils.hideKeyboard(_mActivity, mEtSearch, groupMemberRv);
                searchAdapter.getData().clear();

            }
        });
    }

    /**
     * Runs on each reveal of the search list. The adapter and both empty views are created once,
     * but the layout manager, adapter and scroll listener are reset every time.
     * clearOnScrollListeners keeps repeated calls from stacking keyboard-hiding listeners.
     */
    public void initSearchList() {
        if (searchAdapter == null) {
            searchAdapter = new MemberManagerAdapter(this, pageAction, R.layout.item_group_member, presenter.getFilteredEntities());
        }

        if (emptyTextView == null) {
            initEmptyTextView();
        }

        if (emptyView == null) {
            initSearchMask();
        }

        searchedRv.setLayoutManager(new LinearLayoutManager(_mActivity));
        searchedRv.setAdapter(searchAdapter);
        searchedRv.clearOnScrollListeners();
        searchedRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, mEtSearch, searchedRv);
                }
            }
        });

        // A tap on a search result toggles that entry and updates the button, then closes search.
        // Setting the text to null fires afterTextChanged with an empty key, which puts the mask
        // back.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            presenter.onItemCheckChanged(position, true);
            confirmButton.setEnabled(presenter.getSelectedEntities().size() == 0 ? false : true);
            searchedRv.setVisibility(View.GONE);
            presenter.getFilteredEntities().clear();
            mEtSearch.setText(null);
            CommonUtils.hideKeyboard(_mActivity, mEtSearch, groupMemberRv);
        });
    }

    /**
     * Negative indexes are ignored. Otherwise the entity is removed from the strip and unchecked,
     * the main list is redrawn so its checkbox clears, and the button is re-derived from the
     * presenter's selected list. For example, with three chips, backspace passes 2 and drops the
     * last one. It is only reached in remove modes, where topSelectAdapter exists.
     */
    public synchronized void removeTopSelectItem(int index) {
        if (index >= 0) {
            CheckableAdapterEntity entity = (CheckableAdapterEntity) topSelectAdapter.getData().get(index);
            topSelectAdapter.remove(index);
            entity.setCheck(false);
            memberAdapter.notifyDataSetChanged();
            confirmButton.setEnabled(presenter.getSelectedEntities().size() == 0 ? false : true);
        }
    }

    /**
     * Confirming calls removeMember for action 1 or removeMemberFromDevice for action 3; the
     * presenter reports back through the callbacks below.
     */
    private void showRemoveDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.is_sure_remove_member)
                .setMessage(UIUtils.getString(R.string.is_sure_remove_selected_member))
                .addAction(R.string.common_cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.common_sure, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        if (pageAction == 1) {
                            presenter.removeMember();
                        } else if (pageAction == 3) {
                            presenter.removeMemberFromDevice();
                        }
                        dialog.dismiss();
                    }
                })
                .create(R.style.AppDialog)
                .show();
    }

    /**
     * The message uses the display nickname of the first selected entity. It stays empty when
     * nothing is selected or the first entry does not wrap a GroupMemberEntity. Confirming calls
     * transferGroupOwner for action 2 or transferDeviceGroupOwner for action 4.
     */
    private void showTransferDialog() {
        String nickname = "";
        if (presenter.getSelectedEntities().size() > 0) {
            CheckableAdapterEntity entity = presenter.getSelectedEntities().get(0);
            if (entity.getData() instanceof GroupMemberEntity) {
                GroupMemberEntity groupMemberEntity = (GroupMemberEntity) entity.getData();
                nickname = groupMemberEntity.getDisplayNickname();
            }
        }
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.is_sure_change_owner)
                .setMessage(UIUtils.getString(R.string.is_sure_change_owner_to_s, nickname))
                .addAction(R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.common_sure, (dialog, index) -> {
                    if (pageAction == 2) {
                        presenter.transferGroupOwner();
                    } else if (pageAction == 4) {
                        presenter.transferDeviceGroupOwner();
                    }
                    dialog.dismiss();
                })
                .create(R.style.AppDialog)
                .show();
    }

    /**
     * Returns null outside remove modes.
     */
    @Override
    public TopSelectAdapter getTopSelectAdapter() {
        return topSelectAdapter;
    }

    @Override
    public RecyclerView getSelectedRecyclerView() {
        return topSelectRv;
    }

    @Override
    public MemberManagerAdapter getMemberAdapter() {
        return memberAdapter;
    }

    /**
     * Null until the search box first gains focus.
     */
    @Override
    public MemberManagerAdapter getFilteredAdapter() {
        return searchAdapter;
    }

    /**
     * Null until initSearchList first runs.
     */
    @Override
    public TextView getEmptyHintView() {
        return emptyTextView;
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    /**
     * Success callbacks close this screen, except showOwnerChanged, which pops back to
     * GroupDetailFragment and keeps it on the stack.
     */
    @Override
    public void showGroupRefreshed() {
        pop();
    }

    /**
     * Failure callbacks only show a toast and leave the screen and the selection as they are.
     */
    @Override
    public void showRefreshError() {
        UIUtils.toast("\u79fb\u9664\u5931\u8d25");
    }

    @Override
    public void showRemoveMemberSuccess() {
        pop();
    }

    @Override
    public void showRemoveMemberFailed() {
        UIUtils.toast("\u79fb\u9664\u5931\u8d25");
    }

    @Override
    public void showOwnerChanged() {
        popTo(GroupDetailFragment.class, false);
    }

    @Override
    public void showOwnerChangeFailed() {
        UIUtils.toast("\u8f6c\u8ba9\u5931\u8d25");
    }

    @Override
    public void showDeviceOwnerChanged() {
        pop();
    }

    @Override
    public void showDeviceOwnerChangeFailed() {
        UIUtils.toast("\u8f6c\u8ba9\u5931\u8d25");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
