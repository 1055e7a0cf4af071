/*
 * Screen for a running temporary talk session. It reads the session id, member list and self-start
 * flag from the launch bundle, hands them to DialogMemberPresenter, shows the members in a
 * five-column grid and drives a hold-to-talk button through TlManager. The presenter calls back
 * through the DialogTalkMembersView methods, which switch between the three center state views
 * (connecting, speaking, idle) and run a 60-second countdown. EventBus status and timeout events
 * carrying this session id are forwarded to the presenter. The presenter is registered with
 * GroupMemberManager and GroupTalkManager in initViews and removed in onDestroy, and the touch
 * listener and updateItem share talkState and isSpeaking.
 */
package com.zaldemex.beebird.ui.dialogtalk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.DialogInviteFailedMsgEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseMvpActivity;
import com.zaldemex.beebird.ui.dialogtalk.adapter.DialogTalkMembersAdapter;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogMemberAdapterMultipleEntity;
import com.zaldemex.beebird.ui.dialogtalk.presenter.DialogMemberPresenter;
import com.zaldemex.beebird.ui.dialogtalk.view.DialogTalkMembersView;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.manager.DialogTalkManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupTalkManager;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkStatusUpdateEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkTimeoutEvent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function： 临时对讲界面
 *
 */
public class DialogTalkActivity extends BaseMvpActivity<DialogTalkMembersView, DialogMemberPresenter>
        implements DialogTalkMembersView {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;

    @BindView(R.id.iv_speak_btn_icon)
    ImageView ivSpeakBtnIcon;
    @BindView(R.id.tv_speak_btn_text)
    TextView tvSpeakBtnText;

    @BindView(R.id.ll_hold_on_to_speak)
    LinearLayout llHoldOnToSpeak;

    @BindView(R.id.fl_center_state_outside_layout)
    FrameLayout flCenterStateOutsideLayout;

    @BindView(R.id.ll_center_state_layout)
    LinearLayout llCenterStateLayout;

    /**
     * Stays null when the bundle lacks the list, yet initViews calls members.size(), so the screen
     * has to be opened through start() or with the same key.
     */
    private ArrayList<GroupMemberEntity> members;    //对讲的所有成员
    private DialogTalkMembersAdapter membersAdapter;

    // 对讲唯一标识号
    private int dialogTlId;
    // 是否是自己开启的对讲
    private boolean isSelfStart;
    /**
     * 0 means idle: a press then starts a talk, while any other value only shows the speaking
     * view. updateItem sets it and showToast resets it to 0.
     */
    private int talkState;
    /**
     * True from ACTION_DOWN until release; updateItem reads it to decide whether to switch to the
     * speaking view, and clears it.
     */
    private boolean isSpeaking;
    /**
     * These four views come from initCenterStateView and are null before it runs, so every
     * callback that toggles them depends on initViews having finished.
     */
    private View connectingStateView;
    private View speakingStateView;
    private View idleStateView;
    private TextView countdownText;

    // 倒计时器
    private CountdownTimer countdownHelper;

    /**
     * 0 makes finishPage clear the status line and 1 makes it restore stateText; only showName
     * sets it, and only ever to 1.
     */
    private int stateType = 0;

    /**
     * Last status text from showName that did not end with the connecting string.
     */
    private String stateText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_talk;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
    }

    /**
     * Always accepts the arguments; with a null bundle the id stays 0, members stays null and
     * isSelfStart stays false.
     */
    @Override
    protected boolean checkArguments(Bundle bundle) {
        if (bundle != null) {
            dialogTlId = bundle.getInt("key_dialog_tl_id");
            members = bundle.getParcelableArrayList("key_dialog_group_all_member");
            isSelfStart = bundle.getBoolean("key_is_self_start_dialog");
        }
        return true;
    }

    @Override
    protected void onViewReady() {
        presenter.setup(dialogTlId, members, isSelfStart);
    }

    @Override
    protected void initViews() {
        // Needed for the three @Subscribe handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // The presenter, not the activity, receives member and talk callbacks; both listeners are
        // removed again in onDestroy so the managers stop calling it.
        GroupMemberManager.getInstance().addListener(presenter);
        GroupTalkManager.getInstance().addListener(presenter);

        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.black));
        // The title shows the member count from the bundle; removeMember later replaces it with
        // the presenter's count.
        topbar.setTitle(UIUtils.getString(R.string.talking_count, members.size()));
        // The close button opens the same quit confirmation as the back key.
        topbar.addLeftImageButton(R.drawable.talk_btn_close, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> showExitDialog());


        /*
         * 获取成员列表数据
         */
        membersAdapter = new DialogTalkMembersAdapter(this, presenter.getMemberItems());
        rvList.setLayoutManager(new GridLayoutManager(this, 5));
        rvList.setAdapter(membersAdapter);

        // Despite its name, this only installs the hold-to-talk touch listener.
        showForceLogoutDialog();
        // Must run here so the state views exist before any presenter callback touches them.
        initCenterStateView();
    }

    @Override
    public DialogTalkMembersAdapter getMembersAdapter() {
        return this.membersAdapter;
    }

    /**
     * Shows the connecting state and restarts the 60-second countdown. The countdown text stays
     * INVISIBLE, keeping its space, until onTick reaches 10 seconds or fewer.
     */
    @Override
    public void notifyItemRangeChanged(int start, int count) {
        // Stops a running countdown before startCountdown calls start on the same reused timer.
        cancelCountdown();
        connectingStateView.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.INVISIBLE);
        speakingStateView.setVisibility(View.GONE);
        idleStateView.setVisibility(View.GONE);
        flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
        llCenterStateLayout.setVisibility(View.VISIBLE);

        startCountdown();
    }

    /**
     * Stops the countdown and hides the center panel only while the connecting view is the one
     * shown, so a speaking or idle display is left alone.
     */
    @Override
    public void setMemberCount(int count) {
        cancelCountdown();
        // 空闲状态，隐藏中间状态显示
        if (connectingStateView.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the title with the count passed in, such as 4 after one of 5 members leaves.
     */
    @Override
    public void removeMember(int count) {
        topbar.setTitle(UIUtils.getString(R.string.talking_count, count));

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
    protected DialogMemberPresenter createPresenter() {
        return new DialogMemberPresenter();
    }

    public void onMemberItemClick(DialogMemberAdapterMultipleEntity data, int tlId, int memberTlId) {

    }

    /**
     * Returns to idle so the next press calls startTalk again; the center panel is hidden only if
     * the speaking view is showing.
     */
    @Override
    public void showToast(int msgRes) {
        // 重置为空闲状态，隐藏中间状态显示
        talkState = 0;
        if (speakingStateView.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new state. If the button is still held, it switches to the speaking view and
     * clears isSpeaking. It then calls stopTalk and cancels the countdown whichever branch ran.
     * Example: state 2 arriving while held shows the speaking view, leaves talkState at 2 and
     * calls stopTalk.
     */
    @Override
    public void updateItem(int state, int itemPosition) {
        talkState = state;
        if (isSpeaking) {
            isSpeaking = false;
            connectingStateView.setVisibility(View.GONE);
            speakingStateView.setVisibility(View.VISIBLE);
            idleStateView.setVisibility(View.GONE);
            flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
            llCenterStateLayout.setVisibility(View.VISIBLE);
        }

        TlManager.getInstance().stopTalk(0, dialogTlId);
        cancelCountdown();
    }

    /**
     * true enables the button with the icon and white push-to-talk text; false disables it, hides
     * the icon and shows the dimmed offline text.
     */
    @Override
    public void setSelectAllChecked(boolean checked) {
        if (checked) {
            llHoldOnToSpeak.setEnabled(true);
            ivSpeakBtnIcon.setVisibility(View.VISIBLE);
            tvSpeakBtnText.setText(UIUtils.getString(R.string.push_to_talk));
            tvSpeakBtnText.setTextColor(UIUtils.getColor(com.just.agentweb.R.color.white));

        } else {
            llHoldOnToSpeak.setEnabled(false);
            ivSpeakBtnIcon.setVisibility(View.GONE);
            tvSpeakBtnText.setText(UIUtils.getString(R.string.talking_dialog_offline));
            tvSpeakBtnText.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.white20));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showForceLogoutDialog() {
        // 按住说话监听
        llHoldOnToSpeak.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // isSpeaking is set before anything else so that a later updateItem sees the
                // button as held.
                case MotionEvent.ACTION_DOWN:

                    isSpeaking = true;
                    if (talkState == 0) {
                        // 空闲状态，开启对讲，显示连接中状态
                        TlManager.getInstance().startTalk(0, dialogTlId);
                    } else {
                        connectingStateView.setVisibility(View.GONE);
                        speakingStateView.setVisibility(View.VISIBLE);
                        idleStateView.setVisibility(View.GONE);
                        flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
                        llCenterStateLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is treated like UP, so an interrupted gesture also stops the talk.
                case MotionEvent.ACTION_CANCEL:

                    // 停止对讲
                    isSpeaking = false;
                    TlManager.getInstance().stopTalk(0, dialogTlId);
                    // Hides the panel only when the speaking view is showing, so connecting or
                    // idle states stay visible after release.
                    if (speakingStateView.getVisibility() == View.VISIBLE) {
                        flCenterStateOutsideLayout.setVisibility(View.GONE);
                        llCenterStateLayout.setVisibility(View.GONE);
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // runs.
            return false;
        });

    }

    /**
     * Empty or null text is ignored. Any other text is shown with the mic icon, but only text not
     * ending in the connecting string is kept for finishPage. Example: "Tom connecting" is shown
     * and not kept, while "Tom" is shown and kept with stateType 1.
     */
    @Override
    public void showName(String text) {
        if (!TextUtils.isEmpty(text)) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.talking_on_mic);
            tvState.setText(text);
            if (!text.endsWith(UIUtils.getString(R.string.talking_connecting))) {
                stateType = 1;
                stateText = text;
            }
        }
    }

    /**
     * Restores the status line: stateType 0 blanks it, and 1 shows the last kept text from
     * showName again.
     */
    @Override
    public void finishPage() {
        if (stateType == 0) {
            ivState.setVisibility(View.GONE);
            tvState.setText(null);
        } else if (stateType == 1) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.talking_on_mic);
            tvState.setText(stateText);
        }
    }

    @Override
    public void onDialogTimeout() {
        // The activity finishes only when the tip's callback runs.
        showFailTipWithCallback(false, UIUtils.getString(R.string.talking_timeout), this::finish);
    }

    @Override
    public void refreshView() {
        // Follows the same steps as confirming the quit dialog: the presenter exits, then a done
        // tip finishes the screen.
        presenter.exitDialog();
        showDoneTipWithCallback(false, UIUtils.getString(R.string.maybe),
                () -> this.finish());
    }

    @Override
    public void onBackPressedSupport() {
        // Back asks for confirmation instead of leaving at once.
        showExitDialog();
    }

    /**
     * Status update event.
     *
     * @param dialogTalkStatusUpdateEvent the event of talk status update
     */
    @Subscribe
    public void onEvent(DialogTalkStatusUpdateEvent dialogTalkStatusUpdateEvent) {
        // Without a thread mode, EventBus calls this on the posting thread. Events for other
        // sessions are dropped.
        if (dialogTalkStatusUpdateEvent.getDialogTlGid() == dialogTlId) {
            presenter.onStatusUpdate(dialogTalkStatusUpdateEvent);
        }
    }

    /**
     * 临时对讲超时事件
     *
     * @param dialogTalkTimeoutEvent 超时事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DialogTalkTimeoutEvent dialogTalkTimeoutEvent) {
        if (dialogTalkTimeoutEvent.getDialogTlGid() == dialogTlId) {
            //移除超时成员
            presenter.removeLeftMembers();
        }
    }


    /**
     * Also sticky and on the main thread; an empty or null message shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DialogInviteFailedMsgEvent event) {
        // 展示邀请失败信息
        if (!TextUtils.isEmpty(event.getFailMsg())) {
            UIUtils.toastLong(event.getFailMsg());
        }
    }

    /**
     * Inflating with attachToRoot false and then calling addView applies the parent's layout
     * params to the inflated view.
     */
    private void initCenterStateView() {
        View stateView = getLayoutInflater().inflate(R.layout.talking_state_layout,
                llCenterStateLayout, false);
        connectingStateView = stateView.findViewById(R.id.tv_talking_connecting);
        countdownText = stateView.findViewById(R.id.tv_talking_countdown);
        speakingStateView = stateView.findViewById(R.id.tv_talking_on_mic);
        idleStateView = stateView.findViewById(R.id.tv_talking_idle);
        llCenterStateLayout.addView(stateView);
    }

    private void startCountdown() {

        // The timer is built once and reused; later calls only start it again.
        if (countdownHelper == null) {
            // 60秒超时提示
            int timeout = 60;

            countdownHelper = new CountdownTimer(timeout) {
                @Override
                public void onTick(long secondsLeft) {
                    // Example: at 11 seconds left nothing is shown, and at 10 the text appears and
                    // then counts down every tick.
                    if (secondsLeft <= 10) {
                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText(
                                UIUtils.getString(R.string.talking_countdown_time, secondsLeft));
                    }
                }

                // When time runs out, the talk is stopped and the idle view is shown for one
                // second.
                @Override
                public void onFinish() {
                    // 连接超时，停止对讲
                    TlManager.getInstance().stopTalk(0, dialogTlId);

                    // 空闲状态
                    connectingStateView.setVisibility(View.GONE);
                    speakingStateView.setVisibility(View.GONE);
                    idleStateView.setVisibility(View.VISIBLE);
                    flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
                    llCenterStateLayout.setVisibility(View.VISIBLE);

                    // The check inside this delayed task keeps it from hiding a newer connecting
                    // or speaking state that appeared within that second.
                    BaseApp.getAppHandler().postDelayed(() -> {
                        if (idleStateView.getVisibility() == View.VISIBLE) {
                            flCenterStateOutsideLayout.setVisibility(View.GONE);
                            llCenterStateLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            };

        }

        countdownHelper.start();

    }

    private void cancelCountdown() {
        // Null before the first startCountdown, so calls made earlier do nothing.
        if (countdownHelper != null) {
            countdownHelper.stop();
        }
    }

    /**
     * Cancel only dismisses the dialog. Quit tells the presenter to exit, dismisses, and finishes
     * after the done tip.
     */
    private void showExitDialog() {
        new AppMessageDialogBuilder(this)
                .setTitle(R.string.simple_talk)
                .setMessage(UIUtils.getString(R.string.quit_dialog_prompt))
                .addAction(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .addAction(0, R.string.quit_btn, (dialog, which) -> {
                    presenter.exitDialog();
                    dialog.dismiss();
                    showDoneTipWithCallback(false, UIUtils.getString(R.string.maybe),
                            () -> this.finish());
                }).create(R.style.MessageDialogStyle).show();
    }

    /**
     * Posts DIALOG_TALK_HAD_FINISHED, detaches the presenter from both managers, unregisters from
     * EventBus and clears DialogTalkManager's member statuses.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DIALOG_TALK_HAD_FINISHED));
        GroupMemberManager.getInstance().removeListener(presenter);
        GroupTalkManager.getInstance().removeListener(presenter);
        EventBus.getDefault().unregister(this);
        DialogTalkManager.getInstance().clearMemberStatuses();
    }


    /**
     * 启动临时对讲界面
     */
    public static void start(Context activity, int tlId,
                              ArrayList<GroupMemberEntity> members, boolean isSelfStart) {

        // These bundle keys must match the ones read in checkArguments.
        Intent intent = new Intent(activity, DialogTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_dialog_tl_id", tlId);
        bundle.putParcelableArrayList("key_dialog_group_all_member", members);
        bundle.putBoolean("key_is_self_start_dialog", isSelfStart);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
