/*
 * Shows the signed-in user's phone number and whether a WeChat or Xiaomi account is linked, and
 * lets the user change the phone or password or bind and unbind either account. initViews fills
 * the screen from UserCache. Every bind or unbind request goes through ApiProvider, writes its
 * result into UserCache and then calls refreshBindState, so the screen always redraws from the
 * cache. WeChat binding spans components: startWechatAuth registers a local broadcast receiver and
 * sends the SDK request, and WechatLoginReceiver later takes the returned code and calls
 * bindWechat. Xiaomi binding is a single Rx chain from authorization to server call, and
 * onDestroyView releases the EventBus registration and any pending receiver.
 */
package com.zaldemex.beebird.ui.my;

import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.BindInfoEntity;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.login.CustomizedAuthorizedActivity;
import com.zaldemex.beebird.ui.my.modifyphone.PhoneDisplayFragment1;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv_user_info_phone)
    TextView tvUserInfoPhone;
    @BindView(R.id.ll_set_user_info_phone)
    LinearLayout llSetUserInfoPhone;
    @BindView(R.id.ll_set_user_info_pwd)
    LinearLayout llSetUserInfoPwd;
    @BindView(R.id.tv_wechat_name)
    TextView tvWechatName;
    @BindView(R.id.tv_xiaomi_name)
    TextView tvXiaomiName;
    @BindView(R.id.btn_bind_wechat)
    QMUIRoundButton btnBindWechat;
    @BindView(R.id.btn_unbind_wechat)
    QMUIRoundButton btnUnbindWechat;
    @BindView(R.id.btn_bind_xiaomi)
    QMUIRoundButton btnBindXiaomi;
    @BindView(R.id.btn_unbind_xiaomi)
    QMUIRoundButton btnUnbindXiaomi;

    /**
     * Log tag passed to every Logger call in the request callbacks.
     */
    protected final String tag = AccountSettingFragment.class.getSimpleName();
    /**
     * Non-null only between registerWechatReceiver and the first matching broadcast or
     * onDestroyView, because both paths null it through unregisterWechatReceiver.
     */
    private WechatLoginReceiver wechatReceiver;

    /**
     * The arguments bundle stays empty; nothing in this fragment reads arguments.
     */
    public static BaseFragment newInstance() {
        AccountSettingFragment fragment = new AccountSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_setting;
    }

    @Override
    protected void initViews(View view) {
        // Paired with the unregister in onDestroyView, so the fragment is subscribed only while
        // its views exist and onEvent never writes to views that are gone.
        EventBus.getDefault().register(this);

        // 0xFF is full opacity for the top bar's bottom divider.
        topbar.setBottomDividerAlpha(0xFF);//底部分割线
        topbar.setTitle(R.string.my_item_account_set);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(backView -> pop());

        //显示用户手机号
        if (!TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
            // Set only for a non-empty number, so the layout's own text stays when the cache has
            // no phone.
            tvUserInfoPhone.setText(UserCache.getUserInfo().getPhone());
        }
        //显示第三方绑定
        refreshBindState();
    }

    /**
     * One handler serves all six clickable views; the switch on the view id picks the action, and
     * any other id falls to the empty default.
     */
    @OnClick({R.id.ll_set_user_info_phone, R.id.ll_set_user_info_pwd, R.id.btn_bind_wechat, R.id.btn_unbind_wechat,
            R.id.btn_bind_xiaomi, R.id.btn_unbind_xiaomi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_set_user_info_phone:
                start(PhoneDisplayFragment1.newInstance());
                break;
            case R.id.ll_set_user_info_pwd:
                start(OriginalPwdIputFragment.newInstance(1));
                break;
            case R.id.btn_bind_wechat:
                startWechatAuth();
                break;
            case R.id.btn_unbind_wechat:
                showUnbindWechatDialog();
                break;
            case R.id.btn_bind_xiaomi:
                bindXiaomi();
                break;
            case R.id.btn_unbind_xiaomi:
                showUnbindXiaomiDialog();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        // Only USER_PHONE_MODIFY_SUCCESS is handled. It re-reads the phone number from UserCache,
        // so the sender must update the cache before posting.
        if (event.getEvent() == SimpleEvent.USER_PHONE_MODIFY_SUCCESS) {
            //更新手机号
            tvUserInfoPhone.setText(UserCache.getUserInfo().getPhone());
        }
    }

    /**
     * Asks for confirmation first. Only the second action starts unbindXiaomi, and the dialog is
     * dismissed before the request so the loading tip is not covered.
     */
    private void showUnbindXiaomiDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(UIUtils.getString(R.string.my_account_unbind_xiaomi))
                .setMessage(UIUtils.getString(R.string.my_account_unbind_prompt))
                .addAction(R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.my_item_account_unbind, (dialog, index) -> {
                    dialog.dismiss();
                    unbindXiaomi();
                })
                .create(R.style.AppDialog).show();
    }

    /**
     * Same confirmation flow as the Xiaomi dialog, but the confirming action calls unbindWechat.
     */
    private void showUnbindWechatDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(UIUtils.getString(R.string.my_account_unbind_wechat))
                .setMessage(UIUtils.getString(R.string.my_account_unbind_prompt))
                .addAction(R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.my_item_account_unbind, (dialog, index) -> {
                    dialog.dismiss();
                    unbindWechat();
                })
                .create(R.style.AppDialog).show();
    }

    /**
     * An existing receiver instance is reused. The filter action is the same one
     * WechatLoginReceiver checks before reading the extras.
     */
    private void registerWechatReceiver() {
        if (wechatReceiver == null) {
            wechatReceiver = new WechatLoginReceiver();
        }
        IntentFilter filter = new IntentFilter("com.zaldemex.intercom.ACTION_LOGIN_WEIXIN");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(wechatReceiver, filter);
    }

    /**
     * The null check makes repeated calls harmless, for example from both onReceive and
     * onDestroyView. Clearing the field makes the next registration create a fresh receiver.
     */
    private void unregisterWechatReceiver() {
        if (wechatReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(wechatReceiver);
            wechatReceiver = null;
        }
    }

    /**
     * Starts WeChat authorization. If the app is missing, only a toast is shown and no receiver is
     * registered. Otherwise the receiver is registered before sendReq, so the reply broadcast
     * cannot arrive before anything listens for it.
     */
    private void startWechatAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(UIUtils.getContext(), "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            UIUtils.toast(R.string.login_wechat_not_installed);
            return;
        }
        registerWechatReceiver();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "fengyu_wx_login";
        api.sendReq(req);
    }


    /**
     * 微信账号相关
     **/
    class WechatLoginReceiver extends BroadcastReceiver {
        /**
         * Handles the broadcast carrying WeChat's authorization reply and turns a successful code
         * into a bindWechat call.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters before reading the intent, so each authorization request is handled at
            // most once whatever the result code is.
            unregisterWechatReceiver();
            if ("com.zaldemex.intercom.ACTION_LOGIN_WEIXIN".equals(intent.getAction())) {
                // Uses -2 as the default, so an intent without the code extra falls into the
                // cancel branch. For example, a bare intent with the right action shows the cancel
                // toast.
                int code = intent.getIntExtra("login_weixin_resp_code", -2);
                switch (code) {
                    case 0:
                        //拿到了授权的code
                        String authCode = intent.getStringExtra("login_weixin_code");
                        // Code 0 with an empty or absent auth code counts as a failed bind, and no
                        // request is sent.
                        if (!TextUtils.isEmpty(authCode)) {
                            bindWechat(authCode);
                        } else {
                            UIUtils.toast(UIUtils.getString(R.string.my_account_bind_fail));
                        }
                        break;
                    case -2:
                        UIUtils.toast(UIUtils.getString(R.string.my_account_bind_wechat_cancel));
                        break;
                    case -4:
                        UIUtils.toast(UIUtils.getString(R.string.my_account_bind_wechat_denied));
                        break;
                    // Any other result code is ignored without a message.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Toggles each pair of bind and unbind buttons by whether the cached map holds the "wechat" or
     * "xiaomi" key, and shows the bound account's nickname. For example, a map holding only
     * "wechat" shows the WeChat unbind button with its nickname, plus the Xiaomi bind button with
     * an empty name. A null map changes nothing, so the views keep their layout defaults.
     */
    private void refreshBindState() {
        UserInfo userInfo = UserCache.getUserInfo();
        HashMap<String, BindInfoEntity> infoMap;
        if (userInfo.getBindInfoMap() != null) {
            infoMap = userInfo.getBindInfoMap();
            BindInfoEntity info = infoMap.get("wechat");
            if (info != null) {
                btnBindWechat.setVisibility(View.GONE);
                btnUnbindWechat.setVisibility(View.VISIBLE);
                tvWechatName.setText(info.getNickname());
            } else {
                btnBindWechat.setVisibility(View.VISIBLE);
                btnUnbindWechat.setVisibility(View.GONE);
                // Clears a nickname left over from an earlier bound state, which happens after
                // unbinding.
                tvWechatName.setText(null);
            }
            info = infoMap.get("xiaomi");
            if (info != null) {
                btnBindXiaomi.setVisibility(View.GONE);
                btnUnbindXiaomi.setVisibility(View.VISIBLE);
                tvXiaomiName.setText(info.getNickname());
            } else {
                btnBindXiaomi.setVisibility(View.VISIBLE);
                btnUnbindXiaomi.setVisibility(View.GONE);
                tvXiaomiName.setText(null);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void bindWechat(String authCode) {
        // Sends the WeChat code to the server. The loading tip appears on subscription, and both
        // outcomes dismiss it before showing their own message.
        ApiProvider.getService().bindSocialAccount(
                UserCache.getAccount(), "wechat", authCode, "and")
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(bindInfo -> {
                    Logger.d(tag, "bindWechat success");
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.my_account_bind_success));
                    // The cache is updated before refreshBindState because that method reads only
                    // UserCache. In the reverse order the screen would still show the old state.
                    UserCache.bindSocialAccount("wechat", bindInfo);
                    refreshBindState();
                }, throwable -> {
                    Logger.e(tag, "bindWechat failed, error = " + throwable.getMessage());
                    dismissTip();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        // Server error 14 gets a dedicated "bound by another" message. Every other
                        // error number is mapped through ErrorMessages.
                        if (apiException.getErrno() == 14) {
                            UIUtils.toast(UIUtils.getString(R.string.bind_wechat_bound_by_another));
                        } else {
                            UIUtils.toast(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                        }
                    } else {
                        // Any throwable that is not an ApiException is reported as a network
                        // error.
                        UIUtils.toast(R.string.common_error_network);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void unbindWechat() {
        // Unlike binding, any ApiException here shows one generic unbind-failure message without
        // looking at its error number.
        ApiProvider.getService().unbindSocialAccount(UserCache.getAccount(), "wechat")
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(aVoid -> {
                    Logger.d(tag, "unbind wechat success");
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.my_account_unbind_success));
                    // Removes the "wechat" entry from the cache so refreshBindState switches back
                    // to the bind button.
                    UserCache.unBindSocialAccount("wechat");
                    refreshBindState();
                }, throwable -> {
                    Logger.e(tag, "unbind wechat failed, error = " + throwable.getMessage());
                    dismissTip();
                    if (throwable instanceof ApiException) {
                        UIUtils.toast(R.string.my_account_unbind_fail);
                    } else {
                        UIUtils.toast(R.string.common_error_network);
                    }
                });
    }

    /**
     * 小米账号相关
     **/
    @SuppressLint("CheckResult")
    private void bindXiaomi() {
        // startXiaomiOAuth starts authorization when it is called, not on subscription. The chain
        // then waits for the future's result, turns it into an auth code, and sends that code to
        // the server with the same bind call WeChat uses.
        startXiaomiOAuth(getBaseActivity())
                .map(XiaomiOAuthFuture::getResult)
                .map(xiaomiOAuthResults -> {
                    // An authorization error is rethrown as an ApiException carrying the SDK's
                    // code and message, so it reaches the same error branch as a server failure.
                    if (xiaomiOAuthResults.hasError()) {
                        throw new ApiException(xiaomiOAuthResults.getErrorMessage(), xiaomiOAuthResults.getErrorCode());
                    }
                    return xiaomiOAuthResults.getCode();
                })
                .flatMap(authCode -> ApiProvider.getService()
                        .bindSocialAccount(UserCache.getAccount(), "xiaomi", authCode, "and"))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(bindInfo -> {
                    Logger.d(tag, "bindXiaomi success");
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.my_account_bind_success));
                    UserCache.bindSocialAccount("xiaomi", bindInfo);
                    refreshBindState();
                }, throwable -> {
                    Logger.e(tag, "bindXiaomi failed, error = " + throwable.getMessage());
                    dismissTip();
                    // A cancelled Xiaomi authorization, which arrives as
                    // OperationCanceledException, gets its own message instead of the network
                    // error.
                    if (throwable instanceof OperationCanceledException) {
                        UIUtils.toast(R.string.my_account_bind_xiaomi_cancel);
                    } else if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (apiException.getErrno() == 14) {
                            UIUtils.toast(UIUtils.getString(R.string.bind_xiaomi_bound_by_another));
                        } else {
                            UIUtils.toast(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                        }
                    } else {
                        UIUtils.toast(R.string.common_error_network);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void unbindXiaomi() {
        // Mirrors unbindWechat for the "xiaomi" key, including the single failure message for any
        // ApiException.
        ApiProvider.getService().unbindSocialAccount(UserCache.getAccount(), "xiaomi")
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(aVoid -> {
                    Logger.d(tag, "unbindXiaomi success");
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.my_account_unbind_success));
                    UserCache.unBindSocialAccount("xiaomi");
                    refreshBindState();
                }, throwable -> {
                    Logger.e(tag, "unbindXiaomi failed, error = " + throwable.getMessage());
                    dismissTip();
                    if (throwable instanceof ApiException) {
                        UIUtils.toast(R.string.my_account_unbind_fail);
                    } else {
                        UIUtils.toast(R.string.common_error_network);
                    }
                });
    }

    /**
     * Returns the scope values passed to setScope in startXiaomiOAuth.
     */
    private int[] getOAuthScopes() {
        return new int[]{3, 1};
    }

    /**
     * Observable.just evaluates its argument right away, so startGetOAuthCode launches the
     * authorization screen during this call, and the Observable only carries the resulting future
     * into the chain.
     */
    private Observable<XiaomiOAuthFuture<XiaomiOAuthResults>> startXiaomiOAuth(Activity activity) {
        return Observable.just(new XiaomiOAuthorize()
                .setUseSystemAccountLogin(true)
                .setAppId(0L) // app id registered at the Xiaomi open platform
                .setRedirectUrl("http://www.oauth-redirect.example")
                .setScope(getOAuthScopes())
                .setKeepCookies(true)
                .setCustomizedAuthorizeActivityClass(CustomizedAuthorizedActivity.class)
                .startGetOAuthCode(activity));
    }

    @Override
    public void onDestroyView() {
        // Releases the EventBus registration from initViews and drops any pending WeChat receiver,
        // so a reply arriving after this point is no longer delivered to this fragment.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unregisterWechatReceiver();
    }

}
