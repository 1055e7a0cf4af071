/*
 * Incoming invitation screen for a temporary talk session, opened in a new task with only the
 * session id. While it is shown, the phone vibrates for 1 s every 2.5 s and a 40-second timeout is
 * pending that ends in a refusal. It asks TlManager for the channel members, and the
 * GroupMemberManager callback onMembersChanged fills in the inviter's avatar and prompt and stores
 * the list. Join turns that list into GroupMemberEntity objects, reports a join status and opens
 * DialogTalkActivity. Refuse posts a refusal status to the server and leaves the group. A
 * DialogGroupRemovedEvent for the same id blocks joining.
 */
package com.zaldemex.beebird.ui.dialogtalk;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.DialogTalkManager;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.eventbus.DialogGroupRemovedEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DialogManagerStatusMsgContent;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Function：临时会话加载界面
 */
public class DialogTalkLoadingActivity extends BaseActivity implements GroupMemberListener {
    private final static String TAG = DialogTalkLoadingActivity.class.getSimpleName();

    @BindView(R.id.iv_invite_avatar)
    QMUIRadiusImageView ivInviteAvatar;
    @BindView(R.id.tv_invite_prompt)
    TextView tvInvitePrompt;
    @BindView(R.id.btn_dialog_refuse)
    TextView btnDialogRefuse;
    @BindView(R.id.btn_dialog_join)
    TextView btnDialogJoin;

    @BindView(R.id.iv_screen_bg)
    ImageView ivScreenBg;

    /**
     * 震动间隔设置
     */
    private final static int INTERVAL_TIME = 2500;

    /**
     * 邀请界面展示时长
     */
    private int timeoutSeconds = 40;

    // 对讲唯一标识号
    private int dialogTlId;

    /**
     * Null until onMembersChanged delivers a non-empty list for this session; joinDialog fails
     * without it.
     */
    private ArrayList<MyTlMember> invitingMembers;

    /**
     * Set only by DialogGroupRemovedEvent and never reset, so once the session is removed, joining
     * is refused for the rest of this screen's life.
     */
    private boolean isRemoved;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_talk_loading;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
    }

    /**
     * With a null bundle the id stays 0.
     */
    @Override
    protected boolean checkArguments(Bundle bundle) {
        if (bundle != null) {
            dialogTlId = bundle.getInt("key_dialog_tl_id");
        }
        return true;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        GroupMemberManager.getInstance().addListener(this);

        // 40 seconds becomes 40 * 1000 = 40000 ms; onDestroy removes this task so it cannot fire
        // after the screen is gone.
        BaseApp.getAppHandler().postDelayed(timeoutTask, timeoutSeconds * 1000);
        // The first vibration starts immediately, and vibrateLoop reposts itself after that.
        BaseApp.getAppHandler().post(vibrateTask);

    }

    @Override
    protected void onViewReady() {
        // onMembersChanged is where the members for this session id are stored.
        TlManager.getInstance().getChannelMembers(0, dialogTlId);
    }


    @OnClick({R.id.btn_dialog_refuse, R.id.btn_dialog_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_refuse:
                refuseDialog();
                break;
            case R.id.btn_dialog_join:
                joinDialog();
                break;
        }
    }


    /**
     * Back counts as refusing the invitation.
     */
    @Override
    public void onBackPressedSupport() {
        refuseDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消震动
        BaseApp.getAppHandler().removeCallbacks(vibrateTask);
        BaseApp.getAppHandler().removeCallbacks(timeoutTask);

        GroupMemberManager.getInstance().removeListener(this);

        EventBus.getDefault().unregister(this);
        DialogTalkManager.getInstance().clearMemberStatuses();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 取消通知
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification with id 99 every time the screen comes to the front.
        nm.cancel(99);
    }

    @SuppressLint("CheckResult")
    private void refuseDialog() {

        // Builds a version 2, type 17 message carrying status 1 for this session and sends it as
        // JSON. sendJoinStatus builds the same message with status 2.
        EventMessage<DialogManagerStatusMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(2);
        eventMessage.setMsgType(17);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getTLAccount()));
        eventMessage.setMsgContent(new DialogManagerStatusMsgContent((long) dialogTlId, 1));
        ApiProvider.getService()
                .sendDialogMessage(UserCache.getAccount(),
                (long) dialogTlId,
                new Gson().toJson(eventMessage))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(result -> {
                    Logger.d(TAG, "refuseDialogTalk success");
                    dismissTip();
                    TlManager.getInstance().exitGroup(0, dialogTlId);
                    finish();
                }, error -> {
                    Logger.e(TAG, "refuseDialogTalk failed,"
                            + error.getMessage());
                    dismissTip();
                    TlManager.getInstance().exitGroup(0, dialogTlId);
                    finish();
                });
    }

    @SuppressLint("CheckResult")
    private void sendJoinStatus() {

        // Fire-and-forget: it is not bound to the lifecycle, so the request continues after
        // joinDialog finishes this screen, and its result is only logged.
        EventMessage<DialogManagerStatusMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(2);
        eventMessage.setMsgType(17);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getTLAccount()));
        eventMessage.setMsgContent(new DialogManagerStatusMsgContent((long) dialogTlId, 2));
        ApiProvider.getService()
                .sendDialogMessage(UserCache.getAccount(),
                (long) dialogTlId,
                new Gson().toJson(eventMessage))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(result -> {
                    Logger.d(TAG, "sendjoinDialogTalk success");
                }, error -> {
                    Logger.e(TAG, "sendjoinDialogTalk failed,"
                            + error.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    private void joinDialog() {

        // 对讲已被移除，不能再进入频道
        if (isRemoved) {
            showFailTipWithCallback(false, UIUtils.getString(R.string.talking_timeout), this::finish);
            return;
        }

        showDefaultLoading();
        // Each invited member is looked up in the GroupMemberManager cache by its id as a string
        // key, and ids not found there are skipped. Example: with 3 invitees and 1 missing from
        // the cache, DialogTalkActivity receives 2 entities.
        if (invitingMembers != null && invitingMembers.size() > 0) {
            ArrayList<GroupMemberEntity> members = new ArrayList<>();
            for (int i = 0; i < invitingMembers.size(); i++) {
                MyTlMember member = invitingMembers.get(i);
                GroupMemberEntity entity
                        = GroupMemberManager.getInstance().getGroupMemberByKey(String.valueOf(member.id));
                if (entity != null) {
                    // The nickname from the session replaces the entity's nickname.
                    entity.setNickname(member.nick);
                    members.add(entity);
                }
            }
            sendJoinStatus();
            dismissTip();
            // false because this user joins a session someone else started.
            DialogTalkActivity.start(this, dialogTlId, members, false);
            // Finishing triggers onDestroy, which stops the vibration and the timeout.
            finish();
        } else {
            // With no member list yet, joining fails and the screen closes.
            showFailTipWithCallback(false, "临时对讲加入失败", this::finish);
        }
    }

    @Override
    public void onPresenceReported(int dialogId, int muid, int presence) {
    }

    @Override
    public void onPresenceRemoved(int dialogId, SparseBooleanArray members) {
    }

    @Override
    public void onSessionEventReported(int tlId, int channelId, int talkingStatus, int onlineStatus) {
    }

    @Override
    public void onContactPresenceChanged(int tlId, SparseBooleanArray members) {
    }

    @Override
    public void onPresenceAdded(int tlId, SparseBooleanArray members) {
    }

    @Override
    public void onMembersChanged(int dialogId, ArrayList<MyTlMember> tlMembers) {

        // Events for other sessions and empty lists are ignored, so invitingMembers stays as it
        // was.
        if (dialogId != dialogTlId || tlMembers.size() <= 0) {
            return;
        }

        // The first member is used for the avatar and the prompt; if that member is not cached,
        // the UI keeps its defaults, but the list is still stored and the dialog is still started.
        MyTlMember member = tlMembers.get(0);
        GroupMemberEntity entity
                = GroupMemberManager.getInstance().getGroupMemberByKey(String.valueOf(member.id));
        if (entity != null) {
            Glide.with(this).load(Uri.parse(entity.getAvatar())).into(ivScreenBg);
            ImageLoader.loadAvatar(this, ivInviteAvatar, Uri.parse(entity.getAvatar()));
            tvInvitePrompt.setText(UIUtils.getString(R.string.talking_in_invite, entity.getNickname()));
        }
        this.invitingMembers = tlMembers;
        // The int id is widened to long for DialogTalkManager.
        DialogTalkManager.getInstance().startDialog((long) dialogId, tlMembers);
    }

    @Override
    public void onGroupMemberNicknameInChanged(long topicId, GroupMemberEntity member) {

    }

    @Override
    public void onGroupMembersAdded(long topicId, List<GroupMemberEntity> members, String inviterId) {

    }

    @Override
    public void onGroupMembersRemoved(long topicId, List<GroupMemberEntity> members, String kickerId, boolean isQuit) {
    }


    @Subscribe
    public void onEvent(DialogGroupRemovedEvent dialogGroupRemovedEvent) {
        // Runs on the posting thread and only sets the flag that joinDialog checks.
        if (dialogGroupRemovedEvent.getDialogTlGid() == dialogTlId) {
            isRemoved = true;
        }
    }

    /**
     * 邀请超时任务
     */
    private Runnable timeoutTask = () -> {
        // When the tip's callback runs, refuseDialog sends the refusal and leaves, so an
        // unanswered invitation ends as a refusal.
        showFailTipWithCallback(false, UIUtils.getString(R.string.talking_timeout),
                this::refuseDialog);
    };

    /**
     * 手机震动任务
     */
    private Runnable vibrateTask = this::vibrateLoop;

    /**
     * 手机震动，循环播放
     */
    private void vibrateLoop() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // getSystemService can return null, so vibration is skipped in that case while the loop
        // keeps rescheduling.
        if (vibrator != null) {
            vibrator.vibrate(1000);
        }

        // Reposts every 2500 ms whatever happened above; with 1000 ms of vibration this gives 1 s
        // on and 1.5 s off until onDestroy removes it.
        BaseApp.getAppHandler().postDelayed(vibrateTask, INTERVAL_TIME);
    }

    /**
     * 启动对讲加载中界面
     */
    public static void start(
            Context context, int dialogTlId) {

        Intent intent = new Intent(context, DialogTalkLoadingActivity.class);
        // NEW_TASK lets a context that is not an Activity start this screen, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recent apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle bundle = new Bundle();
        // The key must match the one checkArguments reads.
        bundle.putInt("key_dialog_tl_id", dialogTlId);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }
}
