/*
 * Handles four login routes for LoginView and stores the resulting user in UserCache. Password and
 * SMS-code logins read phone input from the view; Weixin login sends an SDK auth request and waits
 * for a local broadcast carrying the auth code; Xiaomi login obtains an OAuth code from the Xiaomi
 * SDK and then logs in with it. Each login request goes to the shared login service with a numeric
 * type, writes the returned user into UserCache before showUserInfo runs, and logs a success or
 * failure analytics event. The Weixin receiver is the only state kept between calls and is dropped
 * on detach or after its first broadcast.
 */
package com.zaldemex.beebird.ui.login.presenter;

import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.analytics.AnalyticsUtils;
import com.zaldemex.beebird.http.business.SmsCodeType;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.login.CustomizedAuthorizedActivity;
import com.zaldemex.beebird.ui.login.view.LoginView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 登录
 */
@SuppressLint("CheckResult")
public class LoginPresenter extends BasePresenter<LoginView> {


    /**
     * Non-null only between registerWeixinReceiver and either the first broadcast or detach;
     * unregisterWeixinReceiver resets it so the next Weixin login registers afresh.
     */
    private WeixinLoginReceiver weixinReceiver;

    private static final String TAG = "w0";

    @Override
    public void detachView() {
        // Unregistering before the base detach keeps a late Weixin broadcast from reaching a
        // presenter whose view is gone.
        unregisterWeixinReceiver();
        super.detachView();
    }

    /**
     * 微信 登录
     */
    public void loginWeixin() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(UIUtils.getContext(),
                "YOUR_WEIXIN_APP_ID", false);
        // Without the Weixin app installed no request is sent and the receiver is not registered;
        // the view is simply told login is done, with no user info.
        if (!wxapi.isWXAppInstalled()) {
            getView().onLoginDone();
            return;
        }

        // The receiver is registered before sendReq so a response broadcast arriving right after
        // the request is not missed.
        registerWeixinReceiver();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "fengyu_wx_login";
        wxapi.sendReq(req);
    }

    /**
     * 密码 登录
     */
    public void loginByPassword() {
        String phone = getView().getPhone();
        String password = getView().getPassword();

        // All three checks report through showPhoneError, the password ones included, so every
        // input problem appears in the same place.
        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showPhoneError(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            getView().showPhoneError(UIUtils.getString(R.string.ap_login_please_input_password));
            return;
        }

        // A password failing RegexUtils.isNumberAndLetter is rejected locally and no request is
        // made.
        if (!RegexUtils.isNumberAndLetter(password)) {
            getView().showPhoneError(UIUtils.getString(R.string.ap_register_format_error));
            return;
        }

        // 102: 密码登录
        ApiProvider.getService().login(102, phone,
                password, "and")
                .compose(Transformer.applyFunc())
                .doOnNext(UserCache::setUserInfo)
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The cache already holds userInfo here, because doOnNext stored it
                        // earlier in the chain, before the scheduler transformer and the lifecycle
                        // binding.
                        getView().hideLoading();
                        getView().showUserInfo(userInfo);
                        AnalyticsUtils.logLoginEvent(AnalyticsUtils.pwLogin, true);
                    }
                }, e -> {
                    Logger.d(TAG, "loginVerifyCode failed, error = " + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        // Only errno 1 is treated as a wrong password; any other server errno
                        // shows the network error, whereas the other logins map errno through
                        // ErrorMessages. Example: errno 1 shows ap_login_password_wrong, errno 5
                        // shows network_error.
                        getView().showPhoneError(UIUtils.getString(exception.getErrno() == 1 ?
                                R.string.ap_login_password_wrong : R.string.network_error));
                    } else {
                        getView().showPhoneError(UIUtils.getString(R.string.network_error));
                    }
                    // The failure event is logged for server and connection errors alike.
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.pwLogin, false);
                });
    }


    /**
     * 发送验证码
     * 四个校验参数原样随请求发送
     */
    public void sendLoginSmsCode(String verifyParam1, String verifyParam2, String verifyParam3, String verifyParam4) {
        String phone = getView().getPhone();

        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showTip(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        // Same SMS request as the bind and reset screens but with the LOGIN type; the countdown
        // starts only after the server accepts the request.
        ApiProvider.getService().sendSms(phone, SmsCodeType.LOGIN.getCode(),
                verifyParam1, verifyParam2, verifyParam3, verifyParam4)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    Logger.d(TAG, "send sms success, result = " + result);
                    getView().hideLoading();
                    getView().startCountdown(phone, null);
                }, e -> {
                    getView().hideLoading();
                    Logger.e(TAG, "send sms failed," + e.getMessage());
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showTip(UIUtils.getString(ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showTip(UIUtils.getString(R.string.network_error));
                    }
                });
    }


    /**
     * 验证码 登录
     */
    public void loginByVerifyCode() {
        String phone = getView().getPhone();
        String code = getView().getCode();

        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showPhoneError(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        // Code login checks only that the code is non-empty; its format is left to the server.
        if (TextUtils.isEmpty(code)) {
            getView().showPhoneError(UIUtils.getString(R.string.ap_register_please_input_code));
            return;
        }

        // 101: 验证码登录
        ApiProvider.getService().login(101, phone,
                code, "and")
                .compose(Transformer.applyFunc())
                .doOnNext(UserCache::setUserInfo)
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(userInfo -> {
                    getView().hideLoading();
                    getView().showUserInfo(userInfo);
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.verifyCodeLogin, true);
                }, e -> {
                    Logger.d(TAG, "loginVerifyCode failed, error = " + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showPhoneError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showPhoneError(UIUtils.getString(R.string.network_error));
                    }
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.verifyCodeLogin, false);
                });
    }

    /**
     * Observable.just evaluates its argument immediately, so startGetOAuthCode runs when this
     * method is called, not when the Observable is subscribed; the stream then carries the
     * returned future.
     */
    private Observable<XiaomiOAuthFuture<XiaomiOAuthResults>> getXiaomiAuthObservable(Activity activity) {
        return Observable.just(new XiaomiOAuthorize()
                .setUseSystemAccountLogin(true)
                .setAppId(0L /* XIAOMI_APP_ID placeholder */)
                .setRedirectUrl("http://www.vendor.example")
                .setScope(getScopes())
                .setKeepCookies(true)
                .setCustomizedAuthorizeActivityClass(CustomizedAuthorizedActivity.class)
                .startGetOAuthCode(activity));
    }

    /**
     * 获取权限
     */
    private int[] getScopes() {
        // Scope ids handed to setScope in getXiaomiAuthObservable.
        return new int[]{3, 1};
    }

    /**
     * 小米 登录
     */
    private void loginXiaomi(String code) {
        // 202: 小米登录
        ApiProvider.getService().login(202, null, code, "and")
                .compose(Transformer.applyFunc())
                .doOnNext(UserCache::setUserInfo)
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(userInfo -> {
                    Logger.d(TAG, "loginXiaomi success " + userInfo.toString());
                    getView().hideLoading();
                    getView().showUserInfo(userInfo);
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.loginMiAction, true);
                }, e -> {
                    Logger.e(TAG, "loginXiaomi failed, error = " + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showPhoneError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showPhoneError(UIUtils.getString(R.string.network_error));
                    }
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.loginMiAction, false);
                });
    }

    /**
     * 微信 登录
     */
    private void loginWechat(String code) {
        // 201: 微信登录
        ApiProvider.getService().login(201, null, code, "and")
                .compose(Transformer.applyFunc())
                .doOnNext(UserCache::setUserInfo)
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(userInfo -> {
                    getView().hideLoading();
                    getView().showUserInfo(userInfo);
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.loginWxAction, true);
                }, e -> {
                    Logger.d(TAG, "loginWechat failed, error = " + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showPhoneError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showPhoneError(UIUtils.getString(R.string.network_error));
                    }
                    AnalyticsUtils.logLoginEvent(AnalyticsUtils.loginWxAction, false);
                });
    }

    /**
     * 小米登录
     */
    public void startXiaomiLogin(Activity activity) {
        // Fetches the OAuth code from the Xiaomi SDK, then passes it to loginXiaomi, which starts
        // a separate request with its own loading state and analytics event.
        getXiaomiAuthObservable(activity)
                .map(XiaomiOAuthFuture::getResult)
                .map(xiaomiOAuthResults -> {
                    // An SDK result carrying an error is rethrown as an ApiException with the
                    // SDK's error code as errno, so the handler below maps it through
                    // ErrorMessages like a server error.
                    if (xiaomiOAuthResults.hasError()) {
                        throw new ApiException(xiaomiOAuthResults.getErrorMessage(),
                                xiaomiOAuthResults.getErrorCode());
                    }
                    return xiaomiOAuthResults.getCode();
                })
                .compose(Transformer.applySchedulers())
                .subscribe(code -> {
                    Logger.d(TAG, "getCodeAndLoginXiaomi code received");
                    // loginXiaomi sends this code in the credential slot with a null phone under
                    // login type 202.
                    loginXiaomi(code);
                }, throwable -> {
                    Logger.d(TAG, "getCodeAndLoginXiaomi failed, error = " + throwable.getMessage());
                    getView().hideLoading();
                    // OperationCanceledException is treated as the user cancelling and gets the
                    // already_login_cancel message instead of an error text.
                    if (throwable instanceof OperationCanceledException) {
                        getView().showPhoneError(UIUtils.getString(R.string.already_login_cancel));
                    } else if (throwable instanceof ApiException) {
                        ApiException exception = (ApiException) throwable;
                        getView().showPhoneError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showPhoneError(UIUtils.getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);
    }


    /**
     * 微信登录广播
     */
    class WeixinLoginReceiver extends BroadcastReceiver {
        public WeixinLoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes the receiver one-shot: each loginWeixin call gets at most
            // one handled response, and later broadcasts are ignored until loginWeixin registers
            // again.
            unregisterWeixinReceiver();

            if ("com.zaldemex.intercom.ACTION_LOGIN_WEIXIN".equals(intent.getAction())) {
                // A broadcast without the response code extra defaults to ERR_USER_CANCEL, so it
                // shows the cancel message instead of attempting a login.
                int resp = intent.getIntExtra("login_weixin_resp_code",
                        BaseResp.ErrCode.ERR_USER_CANCEL);
                // Codes other than OK, user cancel and auth denied match no case and show nothing.
                switch (resp) {
                    case BaseResp.ErrCode.ERR_OK:
                        String code = intent.getStringExtra("login_weixin_code");
                        // ERR_OK with an empty or missing code cannot be exchanged for a login, so
                        // the authorize error is shown instead.
                        if (!TextUtils.isEmpty(code)) {
                            loginWechat(code);
                        } else {
                            getView().showPhoneError(UIUtils.getString(R.string.ap_login_wx_authorize));
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        getView().showPhoneError(UIUtils.getString(R.string.ap_login_wx_cancel));

                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        getView().showPhoneError(UIUtils.getString(R.string.ap_login_wx_error));
                        break;
                }
            }
        }
    }

    /**
     * 注册微信监听
     */
    private void registerWeixinReceiver() {
        // The receiver instance is created lazily and reused, while the filter is rebuilt on every
        // registration.
        if (weixinReceiver == null) {
            weixinReceiver = new WeixinLoginReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaldemex.intercom.ACTION_LOGIN_WEIXIN");
        LocalBroadcastManager.getInstance(UIUtils.getContext())
                .registerReceiver(weixinReceiver, filter);
    }

    /**
     * 取消注册微信监听
     */
    private void unregisterWeixinReceiver() {
        // The null check makes this a no-op when nothing is registered, so detachView and
        // onReceive can both call it in either order.
        if (weixinReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext())
                    .unregisterReceiver(weixinReceiver);
            weixinReceiver = null;
        }
    }
}
