/*
 * Lets the user choose group members to invite into a temporary talk. The presenter owns the
 * checked, member and filtered lists that back the chip row, the full list and the search list.
 * Taps in either list go to presenter.toggleCheck, and the bottom button stays enabled only while
 * the checked list is non-empty. The search list and its empty views are built lazily on the
 * field's first focus, and typing either clears them or calls presenter.filter. EventBus and the
 * GroupMemberManager listener are registered only between onResume and onPause, and results come
 * back through showMembers or refreshMembers.
 */
package com.zaldemex.beebird.ui.dialogtalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.analytics.AnalyticsUtils;
import com.zaldemex.beebird.eventbus.DialogInviteFailedMsgEvent;
import com.zaldemex.beebird.ui.base.BaseMvpActivity;
import com.zaldemex.beebird.ui.dialogtalk.adapter.DialogAddMemberAdapter;
import com.zaldemex.beebird.ui.dialogtalk.adapter.DialogAddTopSelectAdapter;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddAdapterEntity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddEntity;
import com.zaldemex.beebird.ui.dialogtalk.presenter.DialogAddPresenter;
import com.zaldemex.beebird.ui.dialogtalk.view.DialogAddMemberView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteNoMemberOnlineEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkStartByMeEvent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lets the user pick group members to invite into a temporary dialog talk.
 */
public class DialogTalkMemberAddActivity extends BaseMvpActivity<DialogAddMemberView, DialogAddPresenter> implements DialogAddMemberView {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.etSearch)
    FixedEditText mEtSearch;
    @BindView(R.id.rvTopSelect)
    RecyclerView topSelectRv;
    @BindView(R.id.grouMemberRv)
    RecyclerView groupMemberRv;
    @BindView(R.id.searchedRv)
    RecyclerView searchedRv;
    @BindView(R.id.btnBottom)
    QMUIRoundButton btnBottom;

    /**
     * Time in milliseconds of the last handled DEL key-down, used to space chip removals at least
     * 100 ms apart.
     */
    private long lastKeyTime;
    private TextView searchEmptyText;
    private View searchBackdrop;
    private DialogAddTopSelectAdapter topSelectAdapter;
    private DialogAddMemberAdapter groupMemberAdapter;
    /**
     * Null until the search field first gains focus; every handler that touches it runs after that
     * point or checks for null.
     */
    private DialogAddMemberAdapter searchedAdapter;
    
    private GroupEntity groupEntity;
    private ArrayList<DialogAddEntity> dialogMembers;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_add_select;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return topSelectRv;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // With ADJUST_PAN the window slides up when the keyboard opens instead of being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initViews() {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        mTopbar.setTitle(R.string.str_add_speaker);
        mTopbar.addLeftTextButton(R.string.str_cancel, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> finish());

        btnBottom.setVisibility(View.VISIBLE);

        // Chip row adapter backed by the presenter's checked list, laid out horizontally.
        topSelectAdapter = new DialogAddTopSelectAdapter(this, R.layout.item_person_text, presenter.getCheckedList());
        topSelectRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topSelectRv.setAdapter(topSelectAdapter);

        groupMemberAdapter = new DialogAddMemberAdapter(
                this, R.layout.item_add_friend, presenter.getMemberList());

        groupMemberRv.setLayoutManager(new LinearLayoutManager(this));
        groupMemberRv.setAdapter(groupMemberAdapter);

        // Runs last because initListeners attaches item click handlers to the adapters created
        // above.
        initListeners();
    }

    public void initSearchBackdrop() {
        searchBackdrop = new View(this);
        searchBackdrop.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchBackdrop.setBackgroundColor(UIUtils.getColor(R.color.black_50));
        // Tapping the dimmed backdrop closes an open search: it hides the list and the keyboard
        // and empties the results.
        searchBackdrop.setOnClickListener(v -> {
            if (searchedRv.getVisibility() == View.VISIBLE) {
                searchedRv.setVisibility(View.GONE);
                CommonUtils.hideKeyboard(UIUtils.getContext(), mEtSearch, groupMemberRv);

                searchedAdapter.getData().clear();
            }
        });
    }

    public void initListeners() {

        groupMemberRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reacts only when a drag begins, so the keyboard hides once per gesture rather
                // than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 滑动隐藏输入法
                    CommonUtils.hideKeyboard(UIUtils.getContext(), mEtSearch, groupMemberRv);
                }
            }
        });

        groupMemberAdapter.setOnItemClickListener((adapter, view, position) -> {

            // 更新UserList 的 Item 的状态
            presenter.toggleCheck(position, false);
            btnBottom.setEnabled(presenter.getCheckedList().size() != 0);
        });

        topSelectAdapter.setOnItemClickListener((adapter, view, position) -> removeTopSelectItem(position));

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text can change before the field is first focused, while no search list exists
                // yet.
                if (null == searchedAdapter) {
                    return;
                }

                String c = mEtSearch.getText().toString().trim();
                // The query is trimmed, so "  " counts as empty: the list turns transparent and
                // shows the dim backdrop as its empty view.
                if (TextUtils.isEmpty(c)) {
                    searchedRv.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                    searchedAdapter.setEmptyView(searchBackdrop);

                    searchedAdapter.getData().clear();
                    searchedAdapter.notifyDataSetChanged();
                } else {
                    searchedRv.setBackgroundColor(UIUtils.getColor(R.color.white));
                    // A non-empty query with no match shows this text view, the same one
                    // getCountView exposes, instead of the backdrop.
                    searchedAdapter.setEmptyView(searchEmptyText);
                    presenter.filter(c);
                }
            }
        });

        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            long timeValue = System.currentTimeMillis();
            // DEL in an empty field removes the last chip. onKey fires for both key down and key up,
            // so only key down is handled; the 100 ms gap keeps a held key from removing several
            // chips at once. With no chips the index is -1, which removeTopSelectItem ignores.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && (timeValue - lastKeyTime) > 100) {
                lastKeyTime = timeValue;
                if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    removeTopSelectItem(topSelectAdapter.getData().size() - 1);
                }
            }
            // Returning false lets the field still handle the key, so DEL also deletes text as
            // usual.
            return false;
        });

        mEtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            // Setting a focus listener replaces any earlier one on the view, so the field's own
            // focus handling is called here.
            mEtSearch.onFocusChange(v, hasFocus);
            if (hasFocus) {
                // The search list is rebuilt only when reopening from hidden; focus changes while
                // it is visible change nothing.
                if (searchedRv.getVisibility() != View.VISIBLE) {
                    searchedRv.setVisibility(View.VISIBLE);
                    initSearchList();
                    searchedAdapter.setEmptyView(searchBackdrop);
                }
            }
        });

        btnBottom.setOnClickListener(v -> {
            // Asks the presenter to start the call, then posts DialogTalkStartByMeEvent(true) to
            // EventBus subscribers.
            presenter.startCall();
            EventBus.getDefault().post(new DialogTalkStartByMeEvent(true));
        });
    }

    public void initSearchEmptyText() {
        searchEmptyText = new TextView(this);
        searchEmptyText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchEmptyText.setTextColor(UIUtils.getColor(R.color.color_909090));
        searchEmptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        searchEmptyText.setPadding(0, UIUtils.dp2px(20.0F), 0, 0);
    }

    public void initSearchList() {

        // The adapter is created once, backed by the presenter's filtered list, and reused every
        // time search reopens.
        if (null == searchedAdapter) {
            searchedAdapter = new DialogAddMemberAdapter(
                    this, R.layout.item_add_friend, presenter.getFilteredList());
        }

        if (null == searchEmptyText) {
            initSearchEmptyText();
        }

        if (null == searchBackdrop) {
            initSearchBackdrop();
        }

        searchedAdapter.removeAllFooterView();
        searchedRv.setLayoutManager(new LinearLayoutManager(this));
        searchedRv.setAdapter(searchedAdapter);

        // Clearing first keeps repeated opens from stacking several scroll listeners on the same
        // list.
        searchedRv.clearOnScrollListeners();
        searchedRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 滑动隐藏输入法
                    CommonUtils.hideKeyboard(UIUtils.getContext(), mEtSearch, searchedRv);
                }
            }
        });

        searchedAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 更新UserList 的 Item 的状态
            presenter.toggleCheck(position, true);
            btnBottom.setEnabled(presenter.getCheckedList().size() != 0);

            // Picking a result closes search. setText(null) fires afterTextChanged with empty
            // text, which clears the results and restores the backdrop.
            searchedRv.setVisibility(View.GONE);
            presenter.getFilteredList().clear();
            mEtSearch.setText(null);

            CommonUtils.hideKeyboard(UIUtils.getContext(), mEtSearch, groupMemberRv);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so events and member updates are not delivered while the screen is
        // paused.
        GroupMemberManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        GroupMemberManager.getInstance().addListener(presenter);
    }

    @Override
    protected void onViewReady() {
        // Uses the values filled in by checkArguments; both stay null if no bundle arrived.
        presenter.init(groupEntity, dialogMembers);
        presenter.loadMembers();
    }

    @Override
    protected DialogAddPresenter createPresenter() {
        return new DialogAddPresenter();
    }

    /**
     * The bundle keys must match the ones read in checkArguments.
     */
    public static void start(Context context, GroupEntity groupEntity, ArrayList<DialogAddEntity> list) {
        Intent intent = new Intent(context, DialogTalkMemberAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_group_entity", groupEntity);
        bundle.putParcelableArrayList("extra_list_dialog_talk_member", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * A negative position is ignored, as when DEL is pressed with no chips (size 0 gives -1). With
     * three chips, DEL removes index 2, unchecks that entity, redraws the full list and
     * re-evaluates the button.
     */
    public synchronized void removeTopSelectItem(int position) {
        if (position >= 0) {
            DialogAddAdapterEntity memberEntity = topSelectAdapter.getData().get(position);
            topSelectAdapter.remove(position);
            memberEntity.setCheck(false);
            groupMemberAdapter.notifyDataSetChanged();
            btnBottom.setEnabled(presenter.getCheckedList().size() != 0);
        }
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public DialogAddMemberAdapter getMemberAdapter() {
        return groupMemberAdapter;
    }

    @Override
    public DialogAddTopSelectAdapter getTopSelectAdapter() {
        return topSelectAdapter;
    }

    @Override
    public DialogAddMemberAdapter getFriendAdapter() {
        // Returns null until the search field has gained focus once.
        return searchedAdapter;
    }

    @Override
    public TextView getCountView() {
        return searchEmptyText;
    }

    @Override
    protected boolean checkArguments(Bundle bundle) {
        if (bundle != null) {
            groupEntity = bundle.getParcelable("key_group_entity");
            dialogMembers = bundle.getParcelableArrayList("extra_list_dialog_talk_member");
        }
        // Always accepts the arguments, even when the bundle is null.
        return true;
    }

    @Subscribe
    public void onEvent(DialogTalkInviteEvent event) {
        // Records the session id carried by the invite event.
        presenter.setSessionId(event.getDialogTlGid());
    }

    @Subscribe
    public void onEvent(DialogTalkInviteNoMemberOnlineEvent event) {
        // No member online: the presenter is released and a "failed to start temporary talk" tip
        // is shown.
        presenter.release();
        showFailTip(false, "发起临时对讲失败");
    }

    @Override
    public void showMembers(int dialogTlGid, ArrayList<GroupMemberEntity> members, String dialogMemberInfos) {
        // Posted sticky, so a subscriber that registers after this call still receives the latest
        // such event.
        EventBus.getDefault().postSticky(new DialogInviteFailedMsgEvent(dialogMemberInfos));
        DialogTalkActivity.start(DialogTalkMemberAddActivity.this, dialogTlGid, members, true);
        // This screen closes after handing off to the talk screen.
        finish();

        AnalyticsUtils.logCountEvent(AnalyticsUtils.dialogAction, null, null);
    }

    @Override
    public void refreshMembers() {
        showFailTip(false, "发起临时对讲失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's timeout and any pending start once the screen is destroyed.
        presenter.cancelTimeoutAndStop();
    }
}
