/*
 * Shows the "mine" tab: the cached user's avatar and nickname, entries that open settings, product
 * and help pages, feedback and about screens, an app update check, and a system-message button in
 * the top bar. For the view's lifetime it listens on two channels, EventBus SimpleEvents and the
 * MessageManager. Both are registered in initViews and removed in onDestroyView. SOS and unread
 * callbacks set slots in a two-slot flag array and switch the top bar icon to its has-message
 * form, and the matching read events clear the slots and restore the normal icon. Each icon change
 * is also posted as a RefreshMineTabIconRedPointEvent so the tab bar's red point follows the icon.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.RefreshMineTabIconRedPointEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.http.entity.AppUpdateInfo;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.main.HomeFragment;
import com.zaldemex.beebird.ui.my.AbortFragment;
import com.zaldemex.beebird.ui.my.FeedbackFragment;
import com.zaldemex.beebird.ui.my.MyInfoSettingFragment;
import com.zaldemex.beebird.ui.my.SystemMsgActivity;
import com.zaldemex.beebird.ui.my.apkupdate.ApkDownloader;
import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.manager.MessageListener;
import com.zaldemex.talkie.manager.MessageManager;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment implements MessageListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.iv_device_avatar)
    QMUIRadiusImageView ivDeviceAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.ll_user_help)
    LinearLayout llUserHelp;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_check_app_update)
    LinearLayout llCheckAppUpdate;

    /**
     * Made visible when an update check reports an upgrade; nothing in this class hides it again.
     */
    @BindView(R.id.ll_have_update)
    LinearLayout llHaveUpdate;

    @BindView(R.id.ll_about)
    LinearLayout llAbout;


    /**
     * Kept as a field so the SOS and unread callbacks and the events
     * MY_SYSTEM_MSG_SHARE_OR_APPLY_DEVICE_READ and MY_SYSTEM_MSG_DEVICE_SOS_READ can swap its icon.
     */
    private QMUIAlphaImageButton rightImageButton;

    // Two unread markers; index 1 is set when an SOS message arrives
    private boolean[] unreadFlags;

    public static BaseFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected void onLazyInit() {
        // Runs on lazy init with silent set, so this check shows no loading, success or failure
        // tip, only the update dialog when there is an upgrade.
        checkAppUpdate(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_my;
    }

    @Override
    protected void initViews(View view) {
        // Both registrations are undone in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so initViews must not run again without that teardown in between.
        EventBus.getDefault().register(this);
        MessageManager.getInstance().addListener(this);

        // Top padding equal to the status bar height keeps the title below the status bar.
        mTopbar.setPadding(0, StatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
        mTopbar.setTitle(R.string.tab_mine);
        // Alpha 0 hides the top bar's bottom divider.
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        rightImageButton = mTopbar.addRightImageButton(R.drawable.ic_system_msg_normal, QMUIViewHelper.generateViewId());
        // The lambda reads unreadFlags at click time, so it passes null until an SOS or unread
        // callback has created the array.
        rightImageButton.setOnClickListener(v-> SystemMsgActivity.start(getContext(),unreadFlags));


        // With no cached user, the avatar and name keep their layout defaults.
        // USER_AVATAR_MODIFY_SUCCESS and USER_NICKNAME_MODIFY_SUCCESS read the user info without
        // this check.
        if (UserCache.getUserInfo() != null) {
            ImageLoader.loadAvatar(this, ivDeviceAvatar, Uri.parse(UserCache.getUserInfo().getAvatar()));
            tvUserName.setText(UserCache.getUserInfo().getNickname());
        }

    }

    @OnClick({R.id.ll_user_info, R.id.ll_product, R.id.ll_user_help, R.id.ll_feedback, R.id.ll_check_app_update, R.id.ll_about})
    public void onClick(View view) {
        switch (view.getId()) {
            // The settings, feedback and about entries are pushed through the parent fragment,
            // which must be a HomeFragment or the cast throws ClassCastException.
            case R.id.ll_user_info:
                ((HomeFragment) getParentFragment()).start(MyInfoSettingFragment.newInstance());

                break;
            case R.id.ll_product:
                // The product and help entries open the two configured web addresses in
                // WebActivity.
                WebActivity.start(_mActivity, ServerUrls.pocUrlOne);
                break;
            case R.id.ll_user_help:
                WebActivity.start(_mActivity, ServerUrls.pocUrlTwo);
                break;
            case R.id.ll_feedback:
                ((HomeFragment) getParentFragment()).start(FeedbackFragment.newInstance());
                break;
            case R.id.ll_check_app_update:
                // A tapped check is not silent, so it shows loading and then a result tip.
                checkAppUpdate(false);
                break;
            case R.id.ll_about:
                ((HomeFragment) getParentFragment()).start(AbortFragment.newInstance());
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void checkAppUpdate(boolean silent) {
        // The installed version code is sent with the account and a fixed 1, so the server reports
        // whether a newer build exists.
        int versionCode = CommonUtils.getVersionCode(getBaseActivity());
        ApiProvider.getService().checkAppUpdate(UserCache.getAccount(), versionCode, 1)
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> {
                    if (!silent) {
                        showDefaultLoading();
                    }
                })
                .subscribe(info -> {
                    Logger.d("checkAppUpdate", "checkAppUpdate success");
                    if (!silent) {
                        dismissTip();
                    }
                    // Only a hasUpgrade of exactly 1 counts as an update. It marks llHaveUpdate
                    // and shows the dialog even for a silent check, while any other value reports
                    // "no update" only when not silent.
                    if (info.getHasUpgrade() == 1) {
                        llHaveUpdate.setVisibility(View.VISIBLE);
                        showUpgradeDialog(info);
                    } else {
                        if (!silent) {
                            showDoneTip(true, UIUtils.getString(R.string.app_no_need_update));
                        }
                    }
                }, throwable -> {
                    // Errors are only logged for a silent check. A user-started check replaces the
                    // loading tip with a hard-coded failure tip.
                    Logger.e("checkAppUpdate", "checkAppUpdate fail");
                    if (!silent) {
                        dismissTip();
                        showFailTip(true, "检查失败");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps callbacks from touching this fragment's buttons after its view
        // is gone.
        EventBus.getDefault().unregister(this);
        MessageManager.getInstance().removeListener(this);
    }

    /**
     * MY_SYSTEM_MSG_SHARE_OR_APPLY_DEVICE_READ clears index 0 and MY_SYSTEM_MSG_DEVICE_SOS_READ
     * clears index 1. The icon and the tab red point revert only when the other flag is also
     * false, or at once if no flag array exists yet.
     */
    @Subscribe
    public void onEvent(SimpleEvent simpleEvent) {
        switch (simpleEvent.getEvent()) {
            case SimpleEvent.MY_SYSTEM_MSG_SHARE_OR_APPLY_DEVICE_READ:
                if(unreadFlags!=null) {
                    unreadFlags[0] = false;
                    if (!unreadFlags[1]) {
                        rightImageButton.setImageResource(R.drawable.ic_system_msg_normal);
                        EventBus.getDefault().post(new RefreshMineTabIconRedPointEvent(false));
                    }
                } else {
                    rightImageButton.setImageResource(R.drawable.ic_system_msg_normal);
                    EventBus.getDefault().post(new RefreshMineTabIconRedPointEvent(false));
                }
                break;
            case SimpleEvent.MY_SYSTEM_MSG_DEVICE_SOS_READ:
                if(unreadFlags!=null) {
                    unreadFlags[1] = false;
                    if (!unreadFlags[0]) {
                        rightImageButton.setImageResource(R.drawable.ic_system_msg_normal);
                        EventBus.getDefault().post(new RefreshMineTabIconRedPointEvent(false));
                    }
                } else {
                    rightImageButton.setImageResource(R.drawable.ic_system_msg_normal);
                    EventBus.getDefault().post(new RefreshMineTabIconRedPointEvent(false));
                }
                break;
            case SimpleEvent.USER_AVATAR_MODIFY_SUCCESS:
                ImageLoader.loadAvatar(this, ivDeviceAvatar, Uri.parse(UserCache.getUserInfo().getAvatar()));
                break;
            case SimpleEvent.USER_NICKNAME_MODIFY_SUCCESS:
                tvUserName.setText(UserCache.getUserInfo().getNickname());
                break;
        }
    }

    private void showUpgradeDialog(AppUpdateInfo info) {
        // An upgradeType of 2 gives a dialog that back and outside touches cannot close, with only
        // the update action. Any other type can be cancelled and adds a "later" action.
        if (info.getUpgradeType() == 2) {
            new AppMessageDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(UIUtils.getString(R.string.app_need_update_v, info.getVersionName()))
                    .setMessage(info.getUpgradeDescription())
                    .addAction(R.string.app_update, (dialog, index) -> {
                        // This action starts the download with the file's URL and MD5 but does not
                        // dismiss the dialog, so the dialog stays on screen.
                        ApkDownloader.getInstance().download(info.getDownloadUrl(), info.getFileMd5());
                    })
                    .create(R.style.AppMessageTheme_DialogBody_Center)
                    .show();

        } else {
            new AppMessageDialogBuilder(getActivity())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(UIUtils.getString(R.string.app_need_update_v, info.getVersionName()))
                    .setMessage(info.getUpgradeDescription())
                    .addAction(R.string.app_update_later, (dialog, index) -> dialog.dismiss())
                    .addAction(R.string.app_update, (dialog, index) -> {
                        dialog.dismiss();
                        ApkDownloader.getInstance().download(info.getDownloadUrl(), info.getFileMd5());
                    })
                    .create(R.style.AppMessageTheme_DialogBody_Center)
                    .show();
        }
    }

    @Override
    public void onSosReceived(DeviceSosMsgContent msgContent) {
        // Switches the icon and sets slot 1. The array is created lazily on the first callback, so
        // the other slot starts false.
        rightImageButton.setImageResource(R.drawable.ic_system_msg_has_msg);
        EventBus.getDefault().post(new RefreshMineTabIconRedPointEvent(true));
        if(unreadFlags==null){
            unreadFlags = new boolean[2];
        }
        unreadFlags[1] = true;
    }

    /**
     * The two apply-list callbacks are left empty; only SOS and the unread callback change this
     * tab.
     */
    @Override
    public void onAllApplyMsgs(List<ApplyU2uMsgEntity> applyRequestMessages) {

    }

    @Override
    public void onUnreadApplyMsgs(List<ApplyU2uMsgEntity> applyRequestMessages) {

    }


    @Override
    public void onUnreadCleared() {
        // Has the same effect as an SOS, but sets slot 0, which the share-or-apply read event
        // clears.
        rightImageButton.setImageResource(R.drawable.ic_system_msg_has_msg);
        EventBus.getDefault().post(new RefreshMineTabIconRedPointEvent(true));
        if(unreadFlags==null){
            unreadFlags = new boolean[2];
        }
        // MY_SYSTEM_MSG_SHARE_OR_APPLY_DEVICE_READ clears this index again.
        unreadFlags[0] = true;
    }

}
