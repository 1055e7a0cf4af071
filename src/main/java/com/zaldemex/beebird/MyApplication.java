/*
 * Sets up each app process. On Android P and later, onCreate gives WebView a per-process data
 * directory and subscribes the app to EventBus. Unless InitGuard says to skip, it then initializes
 * SDKs in the main process and registers the time-tick receiver, push, analytics, foreground
 * tracking and QMUI swipe-back. The EventBus handlers either refuse or begin incoming dialog-talk
 * invitations, using dialogTalkStartedByMe to hold back the one that follows a start by this user.
 * A list filled by callers lets finishAllActivities close the listed activities.
 */
package com.zaldemex.beebird;

import sdk.init.guard.InitGuard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.ProcessUtils;
import com.zaldemex.baselib.utils.VersionUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.analytics.AnalyticsUtils;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.jiguang.push.PushHelper;
import com.zaldemex.beebird.receiver.TimeTickReceiver;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkActivity;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkLoadingActivity;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.manager.DialogTalkManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteIsAvailableEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkStartByMeEvent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DialogManagerStatusMsgContent;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 全局Application
 */
public class MyApplication extends BaseApp {

    /**
     * Set by DialogTalkStartByMeEvent and cleared by the next invitation that is not refused;
     * while it is set, that invitation does not call beginDialog.
     */
    private boolean dialogTalkStartedByMe;
    /**
     * Filled only through addActivity and removeActivity; nothing in this class adds to it.
     */
    private List<Activity> activities = new LinkedList<>();

    private final TimeTickReceiver timeTickReceiver;

    /**
     * Runs before onCreate; the receiver is registered in onCreate, once a context is attached.
     */
    public MyApplication() {
        // 创建时间变化广播接收器
        timeTickReceiver = new TimeTickReceiver();
    }

    /**
     * 拒绝会话频道邀请
     *
     * @param gid 会话频道id
     */
    @SuppressLint("CheckResult")
    private void refuseDialogTalk(int gid) {
        // Sends a version 2, type 17 event message from the current TL account, with a status
        // content for the group, as Gson JSON through ApiProvider. The outcome is only logged, and
        // the result of subscribe is dropped, hence the CheckResult suppression.
        EventMessage eventMsg = new EventMessage<>();
        eventMsg.setVersion(2);
        eventMsg.setMsgType(17);
        eventMsg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMsg.setFromId(String.valueOf(UserCache.getTLAccount()));
        eventMsg.setMsgContent(new DialogManagerStatusMsgContent((long) gid, 1));
        ApiProvider.getService().sendDialogMessage(UserCache.getAccount(), Long.valueOf(gid), new Gson().toJson(eventMsg))
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .subscribe(o -> Logger.d("MyApplication", "refuseDialogTalk success"), throwable ->
                            Logger.e("MyApplication", "refuseDialogTalk failed," + throwable.getMessage()));
    }

    /**
     * UserCache.init runs first because the database check below reads the cached account and user
     * info. Both databases are opened only when an account, user info and a non-empty phone all
     * exist.
     */
    private void initSdks() {
        // UserCache
        UserCache.init();

        // 对讲sdk初始化
        TlManager.getInstance().initSdk();

        if (UserCache.getAccount() != null && UserCache.getUserInfo() != null && !TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
            // 初始化数据库
            TalkieDBInterface.instance().initDB();
            AppDBInterface.instance().initDB();
        }

        // 蓝牙sdk初始化
        BleManager.getInstance().init(BaseApp.getInstance());
        // BLE settings: logging on, no reconnect retries, a split write size of 20, and timeouts
        // of 15000 for connecting and 5000 for operations.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(0)
                .setSplitWriteNum(20)
                .setConnectOverTime(15000)
                .setOperateTimeout(5000);

        // 初始化对讲管理
        DialogTalkManager.getInstance().registerListener();
    }

    /**
     * startedCount tracks activities that are started and not yet stopped; reaching 0 marks the
     * app as backgrounded. Example: A starts (1), B starts (2), A stops (1), B stops (0,
     * background), then C starts and onAppForeground is called. The first start after launch calls
     * nothing, because inBackground begins false.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            private long startedCount = 0;
            private boolean inBackground = false;

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (inBackground) {
                    Logger.d("MyApplication", "应用从后台回到前台");
                    inBackground = false;
                    TlManager.getInstance().onAppForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Since Android P, a WebView data directory may be used by only one process, so every
        // process not named after the package gets its own suffix. This must happen before that
        // process creates any WebView.
        if (VersionUtils.hasPie()) {
            String processName = ProcessUtils.getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Registered before the InitGuard check, so the handlers below receive events even when
        // the rest of setup is skipped.
        EventBus.getDefault().register(this);

        if (InitGuard.shouldSkipInit(this)) {
            return;
        }

        // Only SDK setup is limited to the main process; the receiver, push, analytics and
        // callbacks below run in every process that passes the guard.
        if (ProcessUtils.isMainProcess(this)) {
            initSdks();
        }

        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // 注册极光推送
        PushHelper.initPush();
        AnalyticsUtils.initAnalytics();
        registerActivityCallbacks();

        // 初始化QMUI滑动返回管理
        QMUISwipeBackActivityManager.init(this);
    }

    @Subscribe
    public void onEvent(DialogTalkInviteEvent event) {
        // When the invitation is refused, the flag is left as it is; otherwise it is reset whether
        // or not beginDialog ran.
        if (isTopActivity(this, DialogTalkLoadingActivity.class.getSimpleName())
                || isTopActivity(this, DialogTalkActivity.class.getSimpleName())) {
            // 如正在对讲中，则在此拒绝邀请
            refuseDialogTalk(event.getDialogTlGid());
        } else {
            if (!dialogTalkStartedByMe) {
                DialogTalkManager.getInstance().beginDialog(event.getDialogTlGid());
            }
            dialogTalkStartedByMe = false;
        }
    }

    @Subscribe
    public void onEvent(DialogTalkStartByMeEvent event) {
        dialogTalkStartedByMe = true;
    }

    @Subscribe
    public void onEvent(DialogTalkInviteIsAvailableEvent event) {
        DialogTalkLoadingActivity.start(getInstance(), event.getDialogTlGid());
    }

    /**
     * Looks only at the top activity of the task returned by getRunningTasks(1) and matches on a
     * substring of its short class name. It returns false for a null context or an empty name.
     */
    public boolean isTopActivity(Context ctx, String activityName) {
        if (ctx == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getShortClassName().contains(activityName)) {
                return true;
            }
        }
        return false;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Each activity is removed before finish is called on it, and null entries are dropped without
     * action. An exception stops the loop and is only printed, leaving the later entries in the
     * list.
     */
    public void finishAllActivities() {
        try {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                iterator.remove();
                if (next != null) {
                    next.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
