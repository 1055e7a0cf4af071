/*
 * Shows the recent-groups tab as a list whose rows come from the presenter's own list: a tap opens
 * the talk screen for that row's group, and a long press opens a menu that leads to a delete
 * confirmation. initViews registers the fragment with EventBus and the presenter with three
 * manager singletons, and onDestroyView removes all four again, so the two must stay paired.
 * EventBus events are turned into presenter calls that reload, prune or refresh the list. The
 * presenter reaches the adapter, list and header through the view methods, and the top prompt is
 * set from login state on each resume and toggled by refreshRecent and showEmptyState.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.GroupDeletedEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.main.tabs.adapter.RecentGroupAdapter;
import com.zaldemex.beebird.ui.main.tabs.contact.RecentGroupPresenter;
import com.zaldemex.beebird.ui.main.tabs.entity.RecentGroupAdapterEntity;
import com.zaldemex.beebird.ui.main.tabs.view.RecentTabView;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.manager.ConnectionStatusManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.RecentGroupManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecentGroupFragment extends BaseMvpFragment<RecentTabView, RecentGroupPresenter> implements RecentTabView {
    @BindView(R.id.tv_top_net_work_error_prompt)
    TextView topNetWorkErrorPrompt;
    @BindView(R.id.rv_recent_group_list)
    RecyclerView mRvRecentGroupList;

    /**
     * Built in initViews over presenter.getRecentGroups(), so adapter positions index that same
     * list.
     */
    private RecentGroupAdapter adapter;
    private View footerView;

    public static RecentGroupFragment newInstance() {
        RecentGroupFragment fragment = new RecentGroupFragment();
        return fragment;
    }

    @Override
    protected void onLazyInit() {
        presenter.loadGroups();
    }

    private void initFooterView() {
        // Passing the list's parent with attachToRoot false gives the footer the parent's layout
        // parameters without adding it to the parent.
        footerView = getLayoutInflater().inflate(R.layout.app_item_recycler_bottom,
                (ViewGroup) mRvRecentGroupList.getParent(), false);

        footerView.findViewById(R.id.tv_mark_read_all).setVisibility(View.VISIBLE);
    }

    private void setupAdapterListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Indexing the presenter's list directly by position only works because the adapter
            // was created over that same list instance; replacing either list would break the
            // match.
            GroupEntity groupEntity = presenter.getRecentGroups().get(position).getRecentGroupEntity().getGroupEntity();
            String lastMsgEntity = presenter.getRecentGroups().get(position).getRecentGroupEntity().getLastMsgContent();
            // Rows whose record carries no group entity do nothing on tap.
            if (groupEntity != null) {
                TalkActivity.start(_mActivity, groupEntity);
            }
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            showItemMenu(position);
            // Returning true consumes the long press so it is not also handled as a normal click.
            return true;
        });
    }

    /**
     * Cancel only closes the dialog; OK closes it and then hands the position captured when the
     * menu opened to presenter.onItemDelete.
     */
    private void showDeleteConfirm(int position) {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.delete_confirm_title)
                .setMessage(UIUtils.getString(R.string.delete_confirm_message_group))
                .addAction(R.string.app_btn_label_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.app_btn_label_ok, (dialog, index) -> {
                    dialog.dismiss();
                    presenter.onItemDelete(position);
                })
                .create(R.style.AppDialogStyle).show();
    }

    private void showItemMenu(final int position) {
        // getItem gives null for a position outside the data, so the menu opens only for an
        // existing row that has a group entity.
        RecentGroupAdapterEntity entity = adapter.getItem(position);
        if(entity != null && entity.getRecentGroupEntity().getGroupEntity() != null) {
            // A locked value of exactly 1 picks the locked action list; any other value, such as
            // 0, picks the unlocked list.
            boolean isLocked = (entity.getRecentGroupEntity().getGroupEntity().getLocked() == 1);
            @ArrayRes final int itemArrayRes = isLocked ? R.array.recent_group_item_actions_locked :
                    R.array.recent_group_item_actions_unlocked;

            String[] items = UIUtils.getStringArr(itemArrayRes);

            final QMUIDialog dialog = new QMUIDialog.MenuDialogBuilder(getActivity())
                    .addItems(items, (dialog1, which) -> {
                        // Menu index 0 and index 1 both lead to the delete confirmation; any other
                        // index only closes the menu.
                        switch (which) {
                            case 0:
                                showDeleteConfirm(position);
                                break;

                            case 1:
                                showDeleteConfirm(position);
                                break;
                        }
                        // The menu closes after every choice, including ones that trigger nothing.
                        dialog1.dismiss();
                    })
                    .create(com.zaldemex.baselib.R.style.QMUI_Dialog);
            dialog.show();
        }
    }

    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        // The presenter listens to these three singletons until onDestroyView removes it; without
        // that removal the singletons would keep calling a presenter whose view is gone.
        GroupManager.getInstance().addListener(presenter);
        ConnectionStatusManager.getInstance().addListener(presenter);
        RecentGroupManager.getInstance().addListener(presenter);

        initFooterView();
        // Must run after the presenter exists, because the adapter takes the presenter's list as
        // its data.
        adapter = new RecentGroupAdapter(this, presenter.getRecentGroups());
        // The empty layout is inflated against the list's parent and shown by the adapter while
        // the data list has no rows.
        adapter.setEmptyView(R.layout.list_empty_recent,
                (ViewGroup) mRvRecentGroupList.getParent());
        mRvRecentGroupList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvRecentGroupList.setAdapter(adapter);
        // Runs after the adapter field is set, since both listeners are attached to it.
        setupAdapterListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_group;
    }

    @Override
    protected RecentGroupPresenter createPresenter() {
        return new RecentGroupPresenter();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void refreshRecent() {
        topNetWorkErrorPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public RecentGroupAdapter getRecentAdapter() {
        return adapter;
    }

    @Override
    public void showEmptyState() {
        topNetWorkErrorPrompt.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRvRecentGroupList;
    }

    @Override
    public View getHeaderView() {
        // Each call inflates a new header view, so calling it twice yields two separate headers.
        View headerView = getLayoutInflater().inflate(R.layout.text_view_header,
                (ViewGroup) mRvRecentGroupList.getParent(), false);
        ImageView iv = headerView.findViewById(R.id.header_icon);
        iv.setImageResource(R.drawable.icon_add_oval);
        TextView tv = headerView.findViewById(R.id.header_title_text);
        tv.setText(R.string.recent_group_tab_label);
        return headerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors the registrations in initViews one for one; a listener added there but not
        // removed here would outlive this view.
        GroupManager.getInstance().removeListener(presenter);
        ConnectionStatusManager.getInstance().removeListener(presenter);
        RecentGroupManager.getInstance().removeListener(presenter);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume: hidden while logged in, shown otherwise, e.g. after logging
        // out on another screen the prompt appears on return.
        topNetWorkErrorPrompt.setVisibility(TlManager.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        // A lock change reloads the list, which also changes which menu actions a row offers; an
        // avatar change refreshes avatars only; other events are ignored.
        switch (event.getEvent()) {
            case SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE:
                presenter.loadRecentGroups();
                break;
            case SimpleEvent.USER_AVATAR_MODIFY_SUCCESS:
                presenter.refreshAvatars();
                break;
        }
    }

    @Subscribe
    public void onEvent(final GroupDeletedEvent event) {
        // Removes the deleted group from the recent list by its id, wherever the deletion
        // happened.
        presenter.removeRecentGroup(event.getGroupId());
    }

    @Subscribe
    public void onEvent(final UserInfoChangeEvent event) {
        // Only change types 1 and 3 refresh avatars; every other change type is ignored.
        if(event.getChangeType() == 1 ||
                event.getChangeType() == 3) {
            presenter.refreshAvatars();
        }
    }
}
