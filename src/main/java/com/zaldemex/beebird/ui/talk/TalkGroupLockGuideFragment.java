/*
 * Shows a lock guide for one group, with a title, a text and a single action button chosen by an
 * action code from the arguments. Code 1 offers locking this group, 2 unlocking it, and 3 moving
 * the lock here from the group that GroupManager reports as locked. The button calls the matching
 * GroupLockPresenter method, and the presenter receives the group in onLazyInit. The ChatView
 * callbacks are implemented here as result tips: each success tip, once done, posts
 * GROUP_LOCK_OR_UNLOCK_CHANGE on EventBus and pops the fragment, while failure tips leave it open.
 */
package com.zaldemex.beebird.ui.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.talk.presenter.GroupLockPresenter;
import com.zaldemex.beebird.ui.talk.view.ChatView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.GroupManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

public class TalkGroupLockGuideFragment extends BaseMvpFragment<ChatView, GroupLockPresenter> implements ChatView {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_action)
    TextView mBtnAction;

    /**
     * Action code 1, 2 or 3 from the arguments. It stays 0 without arguments, and then initViews
     * sets no texts and the button does nothing.
     */
    private int action;
    /**
     * Group passed to the presenter in onLazyInit; null when no arguments were given.
     */
    private GroupEntity groupEntity;


    public static TalkGroupLockGuideFragment newInstance(int action, GroupEntity g) {
        TalkGroupLockGuideFragment fragment = new TalkGroupLockGuideFragment();
        Bundle args = new Bundle();
        args.putInt("key_talk_group_lock_guide_action", action);
        args.putParcelable("key_group_entity", g);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideKeyboard() {
        // On completion it posts GROUP_LOCK_OR_UNLOCK_CHANGE and then pops this fragment.
        // onRecordStart and showMenu use the same callback.
        BaseActivity.DoneCallback callback = () -> {
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
            pop();
        };
        // Used here as the unlock success result.
        showDoneTipWithCallback(false, UIUtils.getString(R.string.group_unlock_success), callback);
    }

    @Override
    protected void onLazyInit() {
        presenter.setGroup(groupEntity);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void onSendClick() {
        // Used as the unlock failure result. The tip has no callback, so the guide stays open for
        // another try.
        showFailTip(false, UIUtils.getString(R.string.group_unlock_fail));
    }

    @Override
    public void onRecordStart() {
        // Used as the lock success result, the outcome of case 1.
        BaseActivity.DoneCallback callback = () -> {
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
            pop();
        };
        showDoneTipWithCallback(false, UIUtils.getString(R.string.group_lock_success), callback);
    }

    @Override
    public void scrollToEnd() {
        // Lock failure result; no event is posted and the fragment is not popped.
        showFailTip(false, UIUtils.getString(R.string.group_lock_fail));
    }

    @Override
    public void showMenu() {
        // Success result for case 3, moving the lock to this group.
        BaseActivity.DoneCallback callback = () -> {
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
            pop();
        };
        showDoneTipWithCallback(false, UIUtils.getString(R.string.group_change_to_lock_this_group_success), callback);
    }

    @Override
    public void refreshChat() {
        // Failure result for case 3.
        showFailTip(false, UIUtils.getString(R.string.group_change_to_lock_this_group_fail));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talk_group_lock_guide;
    }

    @Override
    protected GroupLockPresenter createPresenter() {
        return new GroupLockPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // getInt yields 0 if the key is missing, which matches no case in initViews.
            action = bundle.getInt("key_talk_group_lock_guide_action");
            groupEntity = bundle.getParcelable("key_group_entity");
        }
    }

    @Override
    protected void initViews(View view) {
        // Divider alpha 0 hides the top bar's bottom line; the back button pops the fragment
        // without any presenter call.
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());

        // Read before the switch but used only by case 3, where its display name fills the content
        // text; null is passed when no group is locked.
        GroupEntity g = GroupManager.getInstance().getLockedGroup();

        switch (action) {
            case 1:
                tvTitle.setText(UIUtils.getString(R.string.group_if_lock_this_group));
                tvContent.setText(UIUtils.getString(R.string.group_if_lock_this_group_content));
                mBtnAction.setText(UIUtils.getString(R.string.group_lock_this_group));
                break;
            case 2:
                tvTitle.setText(UIUtils.getString(R.string.group_if_had_locked_this_group_title));
                tvContent.setText(UIUtils.getString(R.string.group_if_had_locked_this_group_content));
                mBtnAction.setText(UIUtils.getString(R.string.group_unlock_this_group));
                break;
            case 3:
                tvTitle.setText(UIUtils.getString(R.string.group_had_lock_other_group));
                tvContent.setText(UIUtils.getString(R.string.group_had_lock_other_group_content, g != null ? g.getDisplayGroupName() : null));
                mBtnAction.setText(UIUtils.getString(R.string.group_change_to_lock_this_group));
                break;
        }

        // Enabled unconditionally, whatever the layout's initial state is.
        mBtnAction.setEnabled(true);
        // The click reads action again, so it must still hold the value the texts were chosen
        // from. For example, action 2 shows the unlock texts and calls unlockGroup.
        mBtnAction.setOnClickListener(v -> {
            switch (action) {
                case 1:
                    presenter.lockGroup();
                    break;
                case 2:
                    presenter.unlockGroup();
                    break;
                case 3:
                    presenter.lockGroupAndNotify();
                    break;
            }
        });

    }

}
