/*
 * Runs a group push-to-talk screen: it enters the talk group on setup, turns presses on the
 * hold-to-speak area into start and stop talk calls, and shows request, speaking and waiting
 * states in a center overlay driven by talk-manager callbacks. Group, member, talk and connection
 * listeners plus EventBus subscriptions are registered in initViews and removed in onDestroyView,
 * and all of them read or replace the shared groupEntity. A tab bar in the top bar and a two-page
 * ViewPager are kept in step both ways. A countdown limits each granted turn, and a timed tip
 * popup sits above the temporary-talk button.
 */
package com.zaldemex.beebird.ui.talk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.beebird.util.PermissionUtils;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.GroupDetailFragment;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.ConnectionStatusListener;
import com.zaldemex.talkie.manager.ConnectionStatusManager;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.GroupTalkListener;
import com.zaldemex.talkie.manager.GroupTalkManager;
import com.zaldemex.talkie.manager.key.ContactKey;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteNoMemberOnlineEvent;
import com.just.agentweb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class TalkFragment extends BaseFragment implements
        GroupListener,
        GroupMemberListener,
        GroupTalkListener,
        ConnectionStatusListener {

    private static final String logTag = TalkFragment.class.getSimpleName();

    /**
     * Loaded once when the class is initialized; both the custom tab views and the pager adapter's
     * page titles index into it.
     */
    private static final String[] tabTitles = UIUtils.getStringArr(R.array.talk_tab_titles);
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.iv_talk_temporary)
    ImageView ivTalkTemporary;
    @BindView(R.id.ll_hold_on_to_speak)
    LinearLayout llHoldOnToSpeak;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;
    @BindView(R.id.layout_top_lock_prompt)
    LinearLayout layoutTopLockPrompt;
    @BindView(R.id.iv_lock_close)
    ImageView ivLockClose;
    @BindView(R.id.tv_lock_prompt)
    TextView tvLockPrompt;
    @BindView(R.id.tv_lock_go_to_set)
    TextView tvLockGoToSet;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_top_net_work_error_prompt)
    TextView topNetWorkErrorPrompt;
    @BindView(R.id.fl_center_state_outside_layout)
    FrameLayout flCenterStateOutsideLayout;
    @BindView(R.id.ll_center_state_layout)
    LinearLayout llCenterStateLayout;

    /**
     * Lives inside the inflated center-state layout; shown only in the last ticks of the countdown
     * and hidden again when a new turn starts.
     */
    private TextView countDownTextView;

    private TabLayout tabLayout;
    /**
     * Index 0 holds the members page and index 1 the messages page; syncGroupMemberInfo casts by
     * these positions, so the order must stay fixed.
     */
    private BaseFragment[] fragments;
    /**
     * The group this screen talks in. Group callbacks and syncGroupMemberInfo replace it, and
     * every TlManager call parses its third-party id as an int.
     */
    private GroupEntity groupEntity;

    /**
     * At most one tip is kept; showTipPopup dismisses and drops any earlier one before creating
     * the next.
     */
    private PopupWindow tipPopupWindow;
    /**
     * Created once and reused so that removeCallbacks in the dismiss listener and in onDestroyView
     * cancels the same instance that was posted.
     */
    private Runnable hideTipRunnable;
    /**
     * Hidden whenever the talk session is unusable (lost connection, failed session event, self
     * removed) and shown again on a successful session event.
     */
    private QMUIAlphaImageButton groupDetailButton;

    /**
     * 用户刚按下“按住说话”按钮时的中间提示框
     */
    private View requestStateView;
    /**
     * 开始对讲倒计时
     */
    private CountdownTimer countDownTimer;
    /**
     * 有人正在说话时的中间提示框
     */
    private View speakingStateView;
    /**
     * 对讲倒计时结束后短暂显示的提示框
     */
    private View waitingStateView;
    /**
     * 当前正在说话的成员id
     */
    private int currentSpeakerId;

    /**
     * Holds the online count last passed to updateMemberCount, not the total; a value of 1 makes
     * requestTalk show the "no one online" tip.
     */
    private int memberCount;
    /**
     * Set on press and cleared on release or when another speaker's turn is reported while this
     * user was waiting.
     */
    private boolean waitingToSpeak;

    private RxPermissions rxPermissions;

    /**
     * Leaves the group before posting the back-to-main event and finishing the activity; without a
     * group only the event and finish run.
     */
    private void exitTalkPage() {
        if (groupEntity != null) {
            TlManager.getInstance().stopMedia();
            TlManager.getInstance().exitGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
        }

        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.TALK_PAGER_BACK_TO_MAIN_PAGER));
        _mActivity.finish();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Created lazily on first use, bound to the host activity.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }

        return rxPermissions;
    }

    /**
     * Inflates the shared center layout once and keeps references to its three state panes; the
     * talk callbacks switch between them by visibility, so this must run before any of those
     * callbacks touch the panes.
     */
    private void initCenterStateViews() {
        View centerStateView = getLayoutInflater().inflate(R.layout.layout_talk_center_state, llCenterStateLayout, false);
        requestStateView = centerStateView.findViewById(R.id.ll_talk_request);
        countDownTextView = centerStateView.findViewById(R.id.tv_countdown);
        speakingStateView = centerStateView.findViewById(R.id.ll_talking);
        waitingStateView = centerStateView.findViewById(R.id.ll_talk_back_to_normal);
        llCenterStateLayout.addView(centerStateView);
    }

    /**
     * Clears the member info on the caller's entity before it is parceled, so the screen starts
     * without member data until it syncs.
     */
    public static BaseFragment newInstance(GroupEntity groupEntity) {
        groupEntity.resetMemberInfos();

        TalkFragment fragment = new TalkFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_group_entity", groupEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves groupEntity null, which makes initViews return before registering
     * anything.
     */
    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            groupEntity = bundle.getParcelable("key_group_entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talk;
    }

    /**
     * With no group nothing is registered or entered and the views stay in their layout defaults.
     */
    @Override
    protected void initViews(View rootView) {
        if (groupEntity == null) {
            return;
        }

        EventBus.getDefault().register(this);
        GroupManager.getInstance().addListener(this);
        GroupMemberManager.getInstance().addListener(this);
        GroupTalkManager.getInstance().addListener(this);
        ConnectionStatusManager.getInstance().addListener(this);

        TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));

        mTopbar.setBottomDividerAlpha(0);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> exitTalkPage());

        groupDetailButton = mTopbar.addRightImageButton(R.drawable.ic_topbar_group_detail, QMUIViewHelper.generateViewId());
        groupDetailButton.setOnClickListener(v -> start(GroupDetailFragment.newInstance(groupEntity)));

        tvGroupName.setText(groupEntity.getDisplayGroupName());
        // Starts from one online member (this user) out of the full member list; for a five-member
        // group the label is built from 1 and 5.
        updateMemberCount(1, groupEntity.getMemberInfos().size());

        initTabs();
        mTopbar.setCenterView(tabLayout);

        initViewPager();

        setupHoldToSpeak();

        initCenterStateViews();

        // The error banner reflects the login state at setup time; connection callbacks keep it
        // current afterwards.
        topNetWorkErrorPrompt.setVisibility(TlManager.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onLazyInit() {

    }

    /**
     * The tab layout is inflated without a parent because it is later placed into the top bar as
     * its center view.
     */
    private void initTabs() {
        tabLayout = (TabLayout) layoutInflater.inflate(R.layout.tab_layout_talk, null);

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setCustomView(createTabView(i, tabTitles[i])));
        }

        // Selecting a tab moves the pager without animation; the pager listener selects the
        // matching tab in turn. Selecting an already selected tab only reaches onTabReselected,
        // and moving the pager to the page it already shows reports no new page, so the two-way
        // sync does not loop.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView seletedTextView = (TextView) tab.getCustomView();
                if (seletedTextView != null) {
                    setTabSelected(seletedTextView, true);
                }
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView seletedTextView = (TextView) tab.getCustomView();
                if (seletedTextView != null) {
                    setTabSelected(seletedTextView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView seletedTextView = (TextView) tab.getCustomView();
                if (seletedTextView != null) {
                    setTabSelected(seletedTextView, true);
                }
            }
        });
    }

    /**
     * Builds both child pages for the current group and hands them to an adapter that serves them
     * from the fixed array.
     */
    private void initViewPager() {
        fragments = new BaseFragment[2];
        fragments[0] = TalkMembersFragment.newInstance(groupEntity);
        fragments[1] = TalkMessagesFragment.newInstance(groupEntity);

        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab selectTab = tabLayout.getTabAt(position); // ViewPager切换tab切换同步
                if (selectTab != null) {
                    selectTab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * If currentSpeakerId is 0 nobody holds the channel, so a talk request is sent; otherwise no
     * request goes out and the overlay shows the speaking pane. waitingToSpeak stays true in both
     * cases so onSomeoneSpeaking can react to the press.
     */
    private void requestTalk() {
        if (groupEntity != null) {
            waitingToSpeak = true;
            if (currentSpeakerId == 0) {
                TlManager.getInstance().startTalk(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
            } else {
                requestStateView.setVisibility(View.GONE);
                speakingStateView.setVisibility(View.VISIBLE);
                waitingStateView.setVisibility(View.GONE);
                flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
                llCenterStateLayout.setVisibility(View.VISIBLE);
            }

            // Only the online count matters here: with memberCount 1 the tip appears even though
            // the request was sent.
            if (memberCount == 1) {
                showTipPopup(UIUtils.getString(R.string.device_start_dialog_talk_if_no_online));
            }
        }
    }

    /**
     * Only presence reports keyed by this group's third-party id are checked. A size mismatch
     * triggers a resync at once; with equal sizes each member's parsed uid must appear as a key,
     * e.g. three members against a map of three where one uid is absent still resyncs, once,
     * because the loop breaks after the first miss.
     */
    @Override
    public void onContactPresenceChanged(int userId, SparseBooleanArray userPresenceMap) {
        int thirdGid = Integer.parseInt(groupEntity.getThirdGid());
        if (userId == thirdGid) {
            if (userPresenceMap.size() == groupEntity.getMemberInfos().size()) {
                for (GroupMemberEntity groupMemberEntity : groupEntity.getMemberInfos()) {
                    int uid = Integer.parseInt(groupMemberEntity.getThirdUid());
                    if (userPresenceMap.indexOfKey(uid) < 0) {
                        syncGroupMemberInfo();
                        break;
                    }
                }
            } else {
                syncGroupMemberInfo();
            }
        }
    }

    /**
     * Three cases: no locked group, this group locked, or another group locked. The first two can
     * be closed by the user and then stay hidden through their preference flags; the third always
     * shows, without a close button, and names the locked group.
     */
    private void refreshLockPrompt() {
        GroupEntity gotoLockGroupEntity = GroupManager.getInstance().getLockedGroup();
        if (gotoLockGroupEntity == null) {
            // This flag is set to true by closing the prompt or by going to the lock guide while
            // no group is locked, so true means hide.
            if (AppPrefs.isCanShowGotoLockPrompt()) {
                layoutTopLockPrompt.setVisibility(View.GONE);
            } else {
                layoutTopLockPrompt.setVisibility(View.VISIBLE);
                ivLockClose.setVisibility(View.VISIBLE);
                tvLockPrompt.setText(UIUtils.getString(R.string.group_if_lock_this_group));
            }
        } else if (groupEntity != null) {
            // Group ids are compared with equals, so the id objects are compared by value.
            if (gotoLockGroupEntity.getGroupId().equals(groupEntity.getGroupId())) {
                if (AppPrefs.isCloseHadLockedPrompt()) {
                    layoutTopLockPrompt.setVisibility(View.GONE);
                } else {
                    layoutTopLockPrompt.setVisibility(View.VISIBLE);
                    ivLockClose.setVisibility(View.VISIBLE);
                    tvLockPrompt.setText(UIUtils.getString(R.string.group_if_had_locked_this_group));
                }
            } else {
                // The close button is hidden in this case and onClick only ever opens the guide in
                // mode 3 for it, so no flag can hide it.
                layoutTopLockPrompt.setVisibility(View.VISIBLE);
                ivLockClose.setVisibility(View.GONE);
                tvLockPrompt.setText(UIUtils.getString(R.string.group_if_had_locked_other_group, gotoLockGroupEntity.getDisplayGroupName()));
            }
        }
    }

    /**
     * The timer is built once with the argument 60 and reused; each call restarts it, and
     * onSpeakingStart stops it first so a new turn never inherits the old one.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(60) {
                @Override
                public void onTick(long second) {
                    // Ticks with a value of 11 or more change nothing; from 10 down the countdown
                    // text is shown and updated.
                    if (second <= 10) {
                        countDownTextView.setVisibility(View.VISIBLE);
                        countDownTextView.setText(UIUtils.getString(R.string.talk_second_timing, second));
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the turn is released on the server side even if the
                    // user is still pressing.
                    if (groupEntity != null) {
                        TlManager.getInstance().stopTalk(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
                    }
                    // The waiting pane is shown only if the overlay is still open; it then closes
                    // after 1000 ms unless another state pane has replaced it in the meantime.
                    if (llCenterStateLayout.getVisibility() == View.VISIBLE) {
                        requestStateView.setVisibility(View.GONE);
                        speakingStateView.setVisibility(View.GONE);
                        waitingStateView.setVisibility(View.VISIBLE);

                        BaseApp.getAppHandler().postDelayed(() -> {
                            if (waitingStateView.getVisibility() == View.VISIBLE) {
                                flCenterStateOutsideLayout.setVisibility(View.GONE);
                                llCenterStateLayout.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }
            };
        }

        countDownTimer.start();
    }

    /**
     * Only the denied case is handled; after a grant nothing more runs, and the next press passes
     * the hasPermissions check in the touch listener.
     */
    @SuppressLint("CheckResult")
    private void showRecordPermissionDialog() {
        getRxPermissions().request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (!granted) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.permission_apply)
                        .setMessage(R.string.open_audio_permissions_at_setting_describe)
                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                            dialog.dismiss();
                            // Opens this app's system settings page so the user can enable the
                            // microphone there.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", UIUtils.getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        })
                        .show();
            }
        });
    }

    /**
     * Fetches the current group from the API by its id, wrapped in a one-element JSON array, and
     * applies each returned group locally; failures are only logged, leaving the old group data in
     * place.
     */
    @SuppressLint("CheckResult")
    private void syncGroupMemberInfo() {
        ApiHolder.getApi()
                .queryGroups(UserCache.getAccount(), new JSONArray().put(groupEntity.getGroupId()).toString(), 1)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnNext(groupEntities -> {
                    // For each returned group the members are sorted and names prepared before
                    // saving, then the database, GroupManager, this fragment and both child pages
                    // are all given the same entity.
                    for (GroupEntity group : groupEntities) {
                        Collections.sort(group.getMemberInfos());
                        group.initGroupNameAndSpelling();

                        /* 更新群组到数据库 */
                        TalkieDBInterface.instance().saveSingleGroupsAndGroupMembersInfo(group);
                        GroupManager.getInstance().updateGroup(group);
                        groupEntity = group;

                        if (fragments[0] != null) {
                            ((TalkMembersFragment) fragments[0]).setGroupEntity(group);
                        }

                        if (fragments[1] != null) {
                            ((TalkMessagesFragment) fragments[1]).setGroup(group);
                        }
                    }
                })
                .subscribe(retSuc -> Logger.d(logTag, "syncGroupMemberInfo queryByGroupId success"),
                        e -> Logger.e(logTag, "syncGroupMemberInfo queryByGroupId failed," + e.getMessage()));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Leaving by back press always exits the group and finishes the activity, the same as the top
     * bar back button.
     */
    @Override
    public boolean onBackPressedSupport() {
        exitTalkPage();
        return false;
    }

    /**
     * The three clicks are the lock prompt's close and go-to-set actions and the temporary-talk
     * button, which only posts an event for other subscribers.
     */
    @OnClick({R.id.iv_talk_temporary, R.id.tv_lock_go_to_set, R.id.iv_lock_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // Which flag is set depends on the current lock state, matching the branch of
            // refreshLockPrompt that showed the prompt.
            case R.id.iv_lock_close:
                GroupEntity lockedGroup = GroupManager.getInstance().getLockedGroup();
                if (lockedGroup == null) {
                    AppPrefs.setCanShowGotoLockPrompt(true);
                } else {
                    AppPrefs.setCloseHadLockedPrompt(true);
                }
                layoutTopLockPrompt.setVisibility(View.GONE);
                break;
            case R.id.iv_talk_temporary:
                EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DIALOG_TALK_BTN_CLICKED));
                break;
            // The guide is opened in mode 1 when no group is locked, 2 when this group is locked
            // and 3 when another group is locked, always with request code 1234; only modes 1 and
            // 2 also set the flag that keeps the prompt hidden.
            case R.id.tv_lock_go_to_set:
                GroupEntity gotoLockGroupEntity = GroupManager.getInstance().getLockedGroup();
                if (gotoLockGroupEntity == null) {
                    TalkGroupLockGuideFragment lockGuideFragment = TalkGroupLockGuideFragment.newInstance(1, groupEntity);
                    startForResult(lockGuideFragment, 1234);

                    AppPrefs.setCanShowGotoLockPrompt(true);
                    layoutTopLockPrompt.setVisibility(View.GONE);
                } else if (gotoLockGroupEntity.getGroupId().equals(groupEntity.getGroupId())) {
                    TalkGroupLockGuideFragment lockGuideFragment = TalkGroupLockGuideFragment.newInstance(2, groupEntity);
                    startForResult(lockGuideFragment, 1234);

                    AppPrefs.setCloseHadLockedPrompt(true);
                    layoutTopLockPrompt.setVisibility(View.GONE);
                } else {
                    TalkGroupLockGuideFragment lockGuideFragment = TalkGroupLockGuideFragment.newInstance(3, groupEntity);
                    startForResult(lockGuideFragment, 1234);
                }
                break;
        }
    }

    /**
     * Undoes the registrations made in initViews and cancels the pending tip hide and the
     * countdown so no callback touches views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseApp.getAppHandler().removeCallbacks(hideTipRunnable);

        GroupManager.getInstance().removeListener(this);
        GroupMemberManager.getInstance().removeListener(this);
        GroupTalkManager.getInstance().removeListener(this);
        ConnectionStatusManager.getInstance().removeListener(this);

        stopCountDown();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call replaces any tip on screen and restarts the two-second auto-hide.
     */
    private void showTipPopup(String tip) {
        View contentView = View.inflate(UIUtils.getContext(), R.layout.popup_talk_tip, null);
        TextView tvTipText = contentView.findViewById(R.id.tv_tip_text);
        tvTipText.setText(tip);
        // An unspecified measure gives the content its natural size, needed to know its height
        // before placing it.
        contentView.measure(0, 0);

        if (tipPopupWindow != null) {
            if (tipPopupWindow.isShowing()) {
                tipPopupWindow.dismiss();
            }

            tipPopupWindow = null;
        }

        // Focusable and outside-touchable with a background drawable, so a tap outside dismisses
        // the tip.
        tipPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopupWindow.setTouchable(true);
        tipPopupWindow.setFocusable(true);
        tipPopupWindow.setOutsideTouchable(true);
        tipPopupWindow.setBackgroundDrawable(new ColorDrawable());

        contentView.measure(0, 0);
        int height = tipPopupWindow.getContentView().getMeasuredHeight();

        int[] location = new int[2];
        ivTalkTemporary.getLocationOnScreen(location);
        // The tip is placed at the end edge, 20dp in, with its bottom on the top of the
        // temporary-talk button: if the button's top is at 1500 px and the tip is 120 px tall, y
        // is 1380.
        tipPopupWindow.showAtLocation(ivTalkTemporary, Gravity.TOP | Gravity.END, UIUtils.dp2px(20), location[1] - height);

        // A tip dismissed early by a touch or by updateMemberCount cancels its pending hide.
        tipPopupWindow.setOnDismissListener(() -> BaseApp.getAppHandler().removeCallbacks(hideTipRunnable));

        if (hideTipRunnable == null) {
            hideTipRunnable = () -> {
                if (tipPopupWindow != null) {
                    if (tipPopupWindow.isShowing()) {
                        tipPopupWindow.dismiss();
                    }

                    tipPopupWindow = null;
                }
            };
        }

        // Any earlier post of the same runnable is not removed here, so a previous timer can still
        // fire and hide the newer tip.
        BaseApp.getAppHandler().postDelayed(hideTipRunnable, 2000);
    }

    /**
     * Press requests a turn if the microphone permission is held, otherwise asks for it; release
     * or cancel clears the waiting flag, stops the talk and closes the overlay if it shows the
     * speaking pane.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupHoldToSpeak() {
        llHoldOnToSpeak.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (PermissionUtils.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        requestTalk();
                    } else {
                        showRecordPermissionDialog();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (groupEntity != null) {
                        waitingToSpeak = false;
                        TlManager.getInstance().stopTalk(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
                        if (speakingStateView.getVisibility() == View.VISIBLE) {
                            flCenterStateOutsideLayout.setVisibility(View.GONE);
                            llCenterStateLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            // Returning false leaves the touch to the view's own handling as well.
            return false;
        });

        // The first-run tip waits for a layout pass so the button has a screen position to anchor
        // to; once the flag is set this is skipped.
        if (!AppPrefs.isAlertedTalkPopup()) {
            ivTalkTemporary.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so this listener runs only for the first layout pass.
                    ivTalkTemporary.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    showTipPopup(UIUtils.getString(R.string.device_invite_other_to_enter_temporary_talk));
                    AppPrefs.setAlertedTalkPopup(true);
                }
            });
        }
    }

    /**
     * Besides updating the label, more than one online member makes the "no one online" tip
     * pointless, so an open tip is dismissed.
     */
    public void updateMemberCount(int onlineCount, int totalCount) {
        tvMemberCount.setText(UIUtils.getString(R.string.count_of_member_and_online, onlineCount, totalCount));
        this.memberCount = onlineCount;
        if (onlineCount > 1 && tipPopupWindow != null && tipPopupWindow.isShowing()) {
            tipPopupWindow.dismiss();
        }
    }

    /**
     * Re-enters the group after 1000 ms when an invite found no member online.
     */
    @Subscribe
    public void onEvent(DialogTalkInviteNoMemberOnlineEvent event) {
        BaseApp.getAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (groupEntity != null) {
                    TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
                }
            }
        }, 1000);
    }

    /**
     * A finished dialog talk re-enters this group at once; a lock state change redraws the lock
     * prompt.
     */
    @Subscribe
    public void onEvent(SimpleEvent event) {
        switch (event.getEvent()) {
            case SimpleEvent.DIALOG_TALK_HAD_FINISHED:
                if (groupEntity != null) {
                    TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
                }
                break;
            case SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE:
                refreshLockPrompt();
                break;
        }
    }


    /**
     * An incoming invite stops any talk in progress in this group.
     */
    @Subscribe
    public void onEvent(DialogTalkInviteEvent event) {
        if (groupEntity != null) {
            TlManager.getInstance().stopTalk(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
        }
    }

    /**
     * Re-enters the group after reconnecting; the talk controls are re-enabled later by a
     * successful session event, not here.
     */
    @Override
    public void onConnectionEstablished() {
        topNetWorkErrorPrompt.setVisibility(View.GONE);
        TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
    }

    /**
     * Disables the group detail button, hold-to-speak and temporary-talk controls and closes any
     * open overlay; they stay disabled until onSessionEventReported reports success.
     */
    @Override
    public void onConnectionLost() {
        topNetWorkErrorPrompt.setVisibility(View.VISIBLE);

        groupDetailButton.setVisibility(View.GONE);
        llHoldOnToSpeak.setEnabled(false);
        ivTalkTemporary.setClickable(false);

        if (llCenterStateLayout.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConnectionReady() {
        topNetWorkErrorPrompt.setVisibility(View.GONE);
    }

    @Override
    public void onKickedOut() {

    }

    @Override
    public void onPresenceReported(int groupId, int userId, int presence) {

    }

    @Override
    public void onPresenceAdded(int groupId, SparseBooleanArray presence) {

    }

    @Override
    public void onPresenceRemoved(int groupId, SparseBooleanArray presence) {

    }

    @Override
    public void onMembersChanged(int groupId, ArrayList<MyTlMember> members) {

    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groups, int talkExitNotifyFlag) {

    }

    /**
     * Only updates for this screen's group are taken; the entity is replaced and the title
     * refreshed.
     */
    @Override
    public void onGroupInfoChanged(GroupEntity groupEntity, String tag) {
        if (this.groupEntity.getGroupId().equals(groupEntity.getGroupId())) {
            this.groupEntity = groupEntity;

            tvGroupName.setText(groupEntity.getDisplayGroupName());
        }
    }

    /**
     * If this user's account is among the added members, the group is entered again, at most once
     * per call.
     */
    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> groupMembers, String tag) {
        if (groupId == groupEntity.getGroupId()) {
            for (GroupMemberEntity groupMemberEntity : groupMembers) {
                if (groupMemberEntity.getUserId().equals(UserCache.getAccount())) {
                    TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
                    break;
                }
            }
        }
    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity groupMember) {

    }

    /**
     * When this user is removed the controls are disabled and the talk stopped; the overlay is
     * closed, and the countdown stopped, only if the overlay was visible.
     */
    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> groupMembers, String tag, boolean isRemoveSelf) {
        if (groupId == groupEntity.getGroupId()) {
            if (isRemoveSelf) {
                groupDetailButton.setVisibility(View.GONE);
                llHoldOnToSpeak.setEnabled(false);
                ivTalkTemporary.setClickable(false);

                TlManager.getInstance().stopTalk(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));

                if (llCenterStateLayout.getVisibility() == View.VISIBLE) {
                    flCenterStateOutsideLayout.setVisibility(View.GONE);
                    llCenterStateLayout.setVisibility(View.GONE);
                    stopCountDown();
                }
            }
        }

    }

    /**
     * Replaces the entity without touching the views, unlike onGroupInfoChanged.
     */
    @Override
    public void onGroupUpdated(GroupEntity groupEntity, String tag) {
        if (this.groupEntity.getGroupId().equals(groupEntity.getGroupId())) {
            this.groupEntity = groupEntity;
        }
    }

    @Override
    public void onGroupRemoved(GroupEntity groupEntity) {

    }

    /**
     * Applied to the current entity without checking which group the mode belongs to.
     */
    @Override
    public void onJoinModeChanged(int mode) {
        groupEntity.setJoinMode(mode);
    }

    /**
     * Another speaker's turn on this channel records the speaker, switches a pending press to the
     * speaking pane and stops this user's own talk and countdown.
     */
    @Override
    public void onSomeoneSpeaking(int speakerId, int chid, String speakerName) {
        Logger.d(logTag, "onSomeoneSpeaking userId:" + speakerId + " channelId:" + chid);
        if (chid == Integer.parseInt(groupEntity.getThirdGid())) {
            currentSpeakerId = speakerId;
            if (waitingToSpeak) {
                waitingToSpeak = false;
                requestStateView.setVisibility(View.GONE);
                speakingStateView.setVisibility(View.VISIBLE);
                waitingStateView.setVisibility(View.GONE);
                flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
                llCenterStateLayout.setVisibility(View.VISIBLE);
            }

            // Runs for every speaker report on this channel, whether or not this user pressed.
            TlManager.getInstance().stopTalk(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
            stopCountDown();
        }
    }

    /**
     * This user's turn was granted on this channel: the overlay restarts in the request pane with
     * the countdown text hidden, and a fresh countdown begins.
     */
    @Override
    public void onSpeakingStart(int userId, int chid, String userName) {
        Logger.d(logTag, "onTalkRequestConfirm userId:" + userId);
        if (chid == Integer.parseInt(groupEntity.getThirdGid())) {
            stopCountDown();
            requestStateView.setVisibility(View.VISIBLE);
            countDownTextView.setVisibility(View.INVISIBLE);
            speakingStateView.setVisibility(View.GONE);
            waitingStateView.setVisibility(View.GONE);
            flCenterStateOutsideLayout.setVisibility(View.VISIBLE);
            llCenterStateLayout.setVisibility(View.VISIBLE);
            startCountDown();
        }
    }

    /**
     * Clears the current speaker so the next press sends a request; the overlay closes only if it
     * shows the speaking pane.
     */
    @Override
    public void onSpeakingEnd(int userId, String speakerName, GroupMsgHistoryEntity groupMsgHistoryEntity) {
        Logger.d(logTag, "onThatoneSayOver userId:" + userId);
        currentSpeakerId = 0;
        if (speakingStateView.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Ends this user's own turn: the countdown stops and the overlay closes if it still shows the
     * request pane.
     */
    @Override
    public void onSpeakingMsgSaved(int userId, String speakerName, GroupMsgHistoryEntity groupMsgHistoryEntity) {
        Logger.d(logTag, "onTalkReleaseConfirm userId:" + userId);
        stopCountDown();
        if (requestStateView.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLastSpeakingStart() {

    }

    @Override
    public void onLastSpeakingEnd() {

    }

    /**
     * Same as onSpeakingEnd for a turn that produced no message; the channel argument is not
     * checked.
     */
    @Override
    public void onSpeakingEndNoMsg(int chid) {
        currentSpeakerId = 0;
        if (speakingStateView.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMsgChanged() {

    }

    @Override
    public void onHistoryLoaded(List<GroupMsgHistoryEntity> historyList, int position) {

    }

    @Override
    public void onEventMsgInserted(GroupMsgHistoryEntity groupMsgHistoryEntity) {

    }

    @Override
    public void onMediaInitializedEnd(int result, int error) {
        if (result == Integer.parseInt(groupEntity.getThirdGid())) {

        }
    }

    /**
     * Re-enters the group only for group types 1 and 5 and only while this fragment is visible.
     */
    @Override
    public void onTalkTransmitBroken(int result, int error) {
        Logger.d(logTag, "onTalkTransmitBroken userId:" + result + " sessionId:" + error);
        if (groupEntity.getGroupType() == 1 || groupEntity.getGroupType() == 5) {
            if (isSupportVisible()) {
                TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
            }
        }
    }

    /**
     * Ends this user's own turn that produced no message, handled like onSpeakingMsgSaved.
     */
    @Override
    public void onSelfTalkEndNoMsg(int chid) {
        stopCountDown();
        if (requestStateView.getVisibility() == View.VISIBLE) {
            flCenterStateOutsideLayout.setVisibility(View.GONE);
            llCenterStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A positive error code equal to this group's third-party id enables the controls; a positive
     * code for another group changes nothing.
     */
    @Override
    public void onSessionEventReported(int eventType, int errorCode, int p1, int p2) {
        Logger.d(logTag, "onSessionEstablished");
        if (errorCode > 0) {
            if (errorCode == Integer.parseInt(groupEntity.getThirdGid())) {
                groupDetailButton.setVisibility(View.VISIBLE);
                llHoldOnToSpeak.setEnabled(true);
                ivTalkTemporary.setClickable(true);
            }
        } else {
            // A zero or negative code disables the controls and retries entering the group after
            // 1000 ms, if the group is set and this fragment is still visible.
            groupDetailButton.setVisibility(View.GONE);
            llHoldOnToSpeak.setEnabled(false);
            ivTalkTemporary.setClickable(false);

            BaseApp.getAppHandler().postDelayed(() -> {
                if (groupEntity != null && this.isSupportVisible()) {
                    TlManager.getInstance().enterGroup(groupEntity.getGroupType(), Integer.parseInt(groupEntity.getThirdGid()));
                }
            }, 1000);
        }
    }

    /**
     * Serves the fixed page array; page titles come from the shared tab titles, so that array
     * needs at least as many entries as there are pages.
     */
    public static class MyFragmentAdapter extends FragmentPagerAdapter {

        private BaseFragment[] fragments;

        MyFragmentAdapter(FragmentManager fm, BaseFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments[position];
        }
    }

    /**
     * Index 0 gets the left background and starts selected to match the pager's first page; every
     * other index gets the right background and starts unselected.
     */
    private View createTabView(int index, String titleString) {
        TextView textView = new TextView(_mActivity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(titleString);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(UIUtils.dp2px(20), UIUtils.dp2px(4), UIUtils.dp2px(20), UIUtils.dp2px(4));

        if (index == 0) {
            textView.setBackground(UIUtils.getResources().getDrawable(R.drawable.bg_talk_tab_left, null));
            setTabSelected(textView, true);
        } else {
            textView.setBackground(UIUtils.getResources().getDrawable(R.drawable.bg_talk_tab_right, null));
            setTabSelected(textView, false);
        }

        return textView;
    }

    /**
     * The selected state drives the background drawable, and the text color is switched by hand:
     * white when selected, the primary color otherwise.
     */
    private void setTabSelected(TextView textView, boolean isSelected) {
        textView.setSelected(isSelected);
        if (isSelected) {
            textView.setTextColor(UIUtils.getColor(R.color.white));
        } else {
            textView.setTextColor(UIUtils.getColor(R.color.color_primary));
        }
    }
}
