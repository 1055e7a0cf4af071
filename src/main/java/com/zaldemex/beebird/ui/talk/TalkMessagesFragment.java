/*
 * Shows a talk group's message history in a RecyclerView whose adapter wraps the presenter's own
 * message list, so the presenter changes the data and reaches the adapter and the list through the
 * view interface. The group comes from the fragment arguments. initViews wires up the listeners,
 * the header and the adapter, and onLazyInit then hands the group to the presenter and loads the
 * newest messages. A header row holds a first-message hint, a load-more prompt and a spinner,
 * which the presenter's callbacks and scrolling to the top switch on and off. EventBus events and
 * the two managers feed updates in while the view exists, and onDestroyView detaches them.
 */
package com.zaldemex.beebird.ui.talk;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.talk.adapter.TalkMessagesAdapter;
import com.zaldemex.beebird.ui.talk.presenter.GroupTalkPresenter;
import com.zaldemex.beebird.ui.talk.view.TalkMessagesView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupTalkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TalkMessagesFragment extends BaseMvpFragment<TalkMessagesView, GroupTalkPresenter> implements TalkMessagesView {
    @BindView(R.id.recycler_view)
    RecyclerView mRvList;

    /**
     * Set from the arguments in parseArguments or through setGroup. While it is null, initViews
     * and onLazyInit return at once, so no adapter, listeners or subscriptions are created.
     */
    private GroupEntity group;

    // 适配器
    private TalkMessagesAdapter adapter;
    // 更多历史消息视图容器
    private View headerView;
    // 更多历史消息提示信息（对讲组第一条消息）
    private View topHintView;
    // 更多历史消息提示
    private View loadMoreView;
    // 顶部加载历史消息loading
    private ProgressBar loadingProgress;
    // 是否正在加载历史消息
    private boolean loading;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talk_messages;
    }

    @Override
    protected GroupTalkPresenter createPresenter() {
        return new GroupTalkPresenter();
    }

    /**
     * Must run before the adapter is built in initViews, because the state callbacks below read
     * all three header fields. Passing the list's parent with false gives the header layout params
     * without attaching it; the adapter adds it later.
     */
    private void initHeaderViews() {
        // 列表顶部加载更多历史消息的视图
        headerView = getLayoutInflater().inflate(R.layout.layout_footer, (ViewGroup) mRvList.getParent(), false);
        topHintView = headerView.findViewById(R.id.tv_top_hint);
        loadMoreView = headerView.findViewById(R.id.ll_load_more);
        loadingProgress = headerView.findViewById(R.id.load_progress);
    }


    @Override
    protected void parseArguments(Bundle arguments) {
        // Without arguments the group stays null. The key must match the one newInstance writes.
        if (arguments != null) {
            group = arguments.getParcelable("key_group_entity");
        }
    }

    @Override
    protected void initViews(View rootView) {
        if (group == null) {
            return;
        }
        // These registrations are undone in onDestroyView. The presenter is added as a listener to
        // both managers, so their updates arrive only while the view exists.
        EventBus.getDefault().register(this);
        GroupTalkManager.getInstance().addListener(presenter);
        GroupMemberManager.getInstance().addListener(presenter);
        initHeaderViews();
        // The adapter is given the presenter's list itself. The header is added before the adapter
        // is set, so it sits at position 0, which the scroll listener checks.
        adapter = new TalkMessagesAdapter(this, presenter.getMessages());
        adapter.addHeaderView(headerView);
        mRvList.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvList.setAdapter(adapter);
        initListeners();
    }

    @Override
    protected void onLazyInit() {
        if (group == null) {
            return;
        }
        // The presenter gets the group first and then loads the newest messages. Its later
        // callbacks drive the header states below.
        presenter.assignGroup(this.group);
        presenter.loadLatestMessages();
    }

    /**
     * Replaces the group in both the fragment and the presenter. It uses the presenter field
     * directly, so the presenter must already exist.
     */
    public void setGroup(GroupEntity groupEntity) {
        this.group = groupEntity;
        this.presenter.setGroup(groupEntity);
    }

    @Override
    public TalkMessagesAdapter getMessagesAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRvList;
    }

    /**
     * Hides all three header views, leaving an empty header. Unlike scrollToLatest, it leaves
     * loading as it was.
     */
    @Override
    public void refreshMessages() {
        topHintView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * The only place in this class that clears loading. The load-more prompt it shows is what
     * loadMoreHistory requires before it will fetch again.
     */
    @Override
    public void scrollToLatest() {
        topHintView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        this.loading = false;
    }

    /**
     * Shows only the top hint. With load-more hidden, reaching the top of the list starts no
     * history load.
     */
    @Override
    public void showEmptyView() {
        topHintView.setVisibility(View.VISIBLE);
        loadMoreView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    public void initListeners() {
        // Taps on the avatar open the sender's detail page when the presenter can build one for
        // that row. Taps on either audio bubble toggle playback. The view ids come from the
        // providers' addOnClickListener calls.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (view1.getId() == R.id.iv_avatar) {
                UserDetailEntity friend = presenter.buildUserDetail(position);
                if (friend != null) {
                    UserDetailActivity.start(
                            getContext(),
                            1,
                            friend
                    );
                }
            } else if (view1.getId() == R.id.fl_audio_message || view1.getId() == R.id.fl_audio_message_mine) {
                presenter.toggleAudioPlayback(position);
            }
        });
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. A first completely visible position of 0 means
                // the header is fully on screen, that is, the list has reached its top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                            && ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition() == 0) {
                        loadMoreHistory();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Stores the group under the key that parseArguments reads, so it travels with the fragment's
     * arguments bundle.
     */
    public static BaseFragment newInstance(GroupEntity groupEntity) {
        TalkMessagesFragment f = new TalkMessagesFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_group_entity", groupEntity);
        f.setArguments(args);
        return f;
    }

    private void loadMoreHistory() {
        // Guards against repeated loads. For example, two idle events at the top start only one
        // load, because loading stays true and load-more stays hidden until scrollToLatest runs.
        if (!loading && loadMoreView.getVisibility() == View.VISIBLE) {
            loading = true;
            // 顶部提示不可见
            topHintView.setVisibility(View.GONE);
            // 更多提示不可见
            loadMoreView.setVisibility(View.GONE);
            // loading可见
            loadingProgress.setVisibility(View.VISIBLE);

            // The fetch is posted to the app handler with a 100 ms delay, after the header has
            // already switched to the spinner.
            BaseApp.getAppHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取更多的历史消息
                    presenter.loadOlderMessages();
                }
            }, 100);
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. notifyDataSetChanged
     * therefore needs the event to be posted from the main thread.
     */
    @Subscribe
    public void onEvent(SimpleEvent event) {
        switch (event.getEvent()) {
            // GROUP_CLEAR_MSG_HISTORY empties the presenter's messages; SET_FRIEND_ALIAS_SUCCESS
            // only redraws the current list.
            case SimpleEvent.GROUP_CLEAR_MSG_HISTORY:
                presenter.clearMessages();
                break;
            case SimpleEvent.SET_FRIEND_ALIAS_SUCCESS:
                // 刷新列表数据
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        // A change type of 0 is ignored. Any other value passes the id, nickname and avatar to the
        // presenter so it can update that member's shown profile.
        if (event.getChangeType() != 0) {
            // 更新成员信息
            presenter.updateMemberProfile(event.getUserId(), event.getNickName(), event.getAvatar());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter from both managers and this fragment from EventBus, matching
        // initViews, so no further updates reach the list after its view is gone.
        GroupTalkManager.getInstance().removeListener(presenter);
        GroupMemberManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
    }
}
