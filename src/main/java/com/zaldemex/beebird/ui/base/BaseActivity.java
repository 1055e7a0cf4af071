/*
 * Base for the app's activities. onCreate runs a fixed sequence: setupWindow, then checkArguments
 * on the intent extras, then, if they pass, optional swipe-back setup,
 * setContentView(getLayoutId()), view binding, initViews and onViewReady; if they fail, the
 * activity finishes. In both cases it registers with the application's activity list and with the
 * connection and message managers, and onDestroy undoes this. A BehaviorSubject receives CREATE
 * and DESTROY so Rx streams can end with the activity. A single tip dialog is shared by the
 * loading, success and failure tips, and forced logout and SOS events open modal dialogs.
 */
package com.zaldemex.beebird.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.ui.support.MySupportActivity;
import com.zaldemex.baselib.ui.swipeback.SwipeBackLayout;
import com.zaldemex.baselib.ui.swipeback.core.ISwipeBackActivity;
import com.zaldemex.baselib.ui.swipeback.core.SwipeBackActivityDelegate;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.MyApplication;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.anim.BeeHorizontalAnimator;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityLifecycleHelper;
import com.zaldemex.beebird.ui.login.LoginActivity;
import com.zaldemex.beebird.ui.my.DeviceSosLocationActivity;
import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.ConnectionStatusManager;
import com.zaldemex.talkie.manager.ConnectionStatusListener;
import com.zaldemex.talkie.manager.MessageManager;
import com.zaldemex.talkie.manager.MessageListener;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public abstract class BaseActivity extends MySupportActivity implements ISwipeBackActivity, ConnectionStatusListener, MessageListener,
        LifecycleProvider<ActivityEvent> {

    final SwipeBackActivityDelegate swipeBackDelegate = new SwipeBackActivityDelegate(this);
    /**
     * A BehaviorSubject hands the latest event to each new subscriber, so a stream bound after
     * onCreate still sees CREATE.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    // Tip
    private QMUITipDialog.Builder tipBuilder;
    /**
     * The one tip currently tracked. Each show method replaces it, and dismissTip closes it.
     */
    private QMUITipDialog tipDialog;
    // Status
    private boolean started;
    // 被迫登出
    private boolean loggedOut = false;

    /**
     * Refreshes the cached user's avatar, nickname, gender and phone from the server. onStart
     * calls it only for MainActivity, so it runs on each start of that screen, and the request is
     * cut off at DESTROY. An ApiException with errno 3 opens the forced logout dialog; every other
     * error is ignored.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        ApiHolder.getApi().queryUser(UserCache.getAccount(), String.valueOf(UserCache.getAccount()))
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(entity -> {
                    // Only these four fields are overwritten; the rest of the cached UserInfo is
                    // kept, and the whole object is written back.
                    UserInfo userInfo = UserCache.getUserInfo();
                    userInfo.setAvatar(entity.getAvatar());
                    userInfo.setNickname(entity.getNickname());
                    userInfo.setGender(entity.getGender());
                    userInfo.setPhone(entity.getPhone());
                    UserCache.setUserInfo(userInfo);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        if (e.getErrno() == 3) {
                            showForceLogoutDialog();
                        }
                    }
                });
    }

    /**
     * Neither back nor an outside touch can close this dialog, so OK is the only way out.
     */
    private void showForceLogoutDialog() {
        //noinspection CodeBlock2Expr
        new AppMessageDialogBuilder(this)
                .setTitle(R.string.prompt)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage(UIUtils.getString(R.string.alert_str_kick_out))
                .addAction(R.string.ok, (dialog, which) -> {
                    // Set first so that touches are swallowed while the other activities finish
                    // and the login screen opens.
                    loggedOut = true;
                    UserCache.clear();
                    dialog.dismiss();
                    ((MyApplication) BaseApp.getInstance()).finishAllActivities();
                    startActivity(new Intent(this, LoginActivity.class));
                })
                .create(R.style.AppMessageDialogTheme).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public boolean useSwipeBack() {
        return false;
    }

    /**
     * Receives the launching intent's extras, not saved state, and the extras may be null.
     * Returning false finishes the activity before any layout is set or initViews runs.
     */
    protected boolean checkArguments(Bundle savedInstanceState) {
        return true;
    }

    protected void onViewReady() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // After a forced logout this returns true without dispatching, so the screen ignores all
        // input while it closes.
        return loggedOut || super.dispatchTouchEvent(ev);
    }

    protected void setupWindow() {
        // 沉浸式状态栏
        StatusBarHelper.translucent(this);

        // 框架转场动画
        setFragmentAnimator(new BeeHorizontalAnimator());
    }

    /**
     * 显示默认的Loading
     */
    protected void showDefaultLoading() {
        showLoading(false);
    }

    /**
     * Builds a new loading dialog from the shared builder on each call and shows it. Any exception
     * from building or showing is printed and dropped.
     */
    protected void showLoadingTip(boolean cancelable, String msg) {
        try {
            if (tipBuilder == null) {
                tipBuilder = new QMUITipDialog.Builder(this);
            }
            tipDialog = tipBuilder
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(msg)
                    .create();
            tipDialog.setCancelable(cancelable);
            tipDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void showDoneTip(boolean cancelable, String msg) {
        showDoneTipWithCallback(cancelable, msg, null);
    }

    protected void showLoading(boolean cancelable) {
        showLoadingTip(cancelable, getResources().getString(R.string.loading));
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackDelegate.getSwipeBackLayout();
    }

    @NonNull
    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without letting callers push values into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The returned transformer ends the stream when the given event is emitted; this class
        // emits only CREATE and DESTROY.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return ActivityLifecycleHelper.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        setupWindow();
        // When the check fails, the layout is never set, yet the activity still registers below,
        // so the removals in onDestroy always have a matching add.
        if (checkArguments(getIntent().getExtras())) {
            // Must agree with the check in onPostCreate, so the delegate receives both calls or
            // neither.
            if (useSwipeBack()) {
                swipeBackDelegate.onCreate(savedInstanceState);
            }
            setContentView(getLayoutId());
            // Binding must follow setContentView, since it looks up the annotated views in that
            // layout, and must precede initViews, which uses them.
            ButterKnife.bind(this);
            initViews();
            onViewReady();
        } else {
            finish();
        }
        ((MyApplication) BaseApp.getInstance()).addActivity(this);
        ConnectionStatusManager.getInstance().addListener(this);
        MessageManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DESTROY is emitted after the framework's onDestroy; it ends streams bound with
        // bindUntilEvent(DESTROY), such as the user query.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        ((MyApplication) BaseApp.getInstance()).removeActivity(this);
        ConnectionStatusManager.getInstance().removeListener(this);
        MessageManager.getInstance().removeListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (useSwipeBack()) {
            swipeBackDelegate.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared in onStop. onSosReceived checks this flag, so SOS dialogs appear only between
        // onStart and onStop.
        started = true;

        if (this instanceof MainActivity) {
            // 从网络获取用户信息
            loadUserInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    public void dismissTip() {
        // Does nothing when no tip exists or the tip is already hidden; the reference itself is
        // kept.
        if (tipDialog != null && tipDialog.isShowing()) {
            // An IllegalArgumentException from dismiss is printed so the activity keeps running.
            try {
                tipDialog.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        swipeBackDelegate.setEdgeLevel(edgeLevel);
    }

    @Override
    public void setEdgeLevel(int widthPixel) {
        swipeBackDelegate.setEdgeLevel(widthPixel);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        swipeBackDelegate.setSwipeBackEnable(enable);
    }

    @Override
    public boolean swipeBackPriority() {
        return swipeBackDelegate.swipeBackPriority();
    }

    @Override
    public void onKickedOut() {
        // Called through one of the listener interfaces registered in onCreate. It shows the same
        // dialog as errno 3 in loadUserInfo.
        showForceLogoutDialog();
    }

    /**
     * Closes and drops any current tip, shows a success tip, then 1000 ms later runs dismissTip
     * followed by the callback on the app handler. A null callback means the tip is only
     * dismissed. For example, showDoneTip(false, msg) shows a tip that the user cannot cancel and
     * that closes itself after one second.
     */
    protected void showDoneTipWithCallback(boolean cancelable, String msg, DoneCallback callback) {
        try {
            if (tipDialog != null) {
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                tipDialog = null;
            }
            if (tipBuilder == null) {
                tipBuilder = new QMUITipDialog.Builder(this);
            }
            tipDialog = tipBuilder
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(msg)
                    .create();
            tipDialog.setCancelable(cancelable);
            tipDialog.show();
            BaseApp.getAppHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissTip();
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The connection and message callbacks are empty here; subclasses override the ones they need.
     */
    @Override
    public void onConnectionReady() {

    }

    @Override
    public void onConnectionEstablished() {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onAllApplyMsgs(List<ApplyU2uMsgEntity> applyMsgs) {

    }

    @Override
    public void onUnreadApplyMsgs(List<ApplyU2uMsgEntity> applyMsgs) {

    }

    @Override
    public void onUnreadCleared() {

    }

    /**
     * Back and outside touches cannot cancel this dialog. The check action opens
     * DeviceSosLocationActivity with the same message content.
     */
    private void showSosDialog(DeviceSosMsgContent msgContent) {
        //noinspection CodeBlock2Expr
        new AppMessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage(UIUtils.getString(R.string.str_alert_device_sos, msgContent.getInitiatorName()))
                .addAction(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .addAction(R.string.watch_check, (dialog, which) -> {
                    dialog.dismiss();
                    DeviceSosLocationActivity.startFromMsgContent(this, msgContent);
                })
                .create(R.style.AppMessageDialogTheme).show();
    }

    protected void showFailTip(boolean cancelable, final String msg) {
        showFailTipWithCallback(cancelable, msg, null);
    }

    /**
     * Unlike the success variant, this calls dismissTip, which hides the current tip only if it is
     * showing, before building a failure tip. The 1000 ms delay and the callback handling match
     * showDoneTipWithCallback.
     */
    protected void showFailTipWithCallback(boolean cancelable, final String msg, FailCallback callback) {
        try {
            dismissTip();
            if (tipBuilder == null) {
                tipBuilder = new QMUITipDialog.Builder(this);
            }
            tipDialog = tipBuilder
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(msg)
                    .create();
            tipDialog.setCancelable(cancelable);
            tipDialog.show();
            BaseApp.getAppHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissTip();
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSosReceived(DeviceSosMsgContent msgContent) {
        // Only messages of type 2 that arrive while the activity is started open the dialog; null
        // content is ignored.
        if (msgContent != null && msgContent.getType() == 2
                && started) {
            // 弹出SOS对话框
            showSosDialog(msgContent);
        }
    }

    /**
     * Runs after the delayed runnable has dismissed the success tip.
     */
    public interface DoneCallback {
        void onFinished();
    }

    /**
     * Runs after the delayed runnable has dismissed the failure tip.
     */
    public interface FailCallback {
        void onFinished();
    }
}
