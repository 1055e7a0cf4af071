/*
 * Drives the bind-phone screen in two steps: sendBindSmsCode requests a BIND-type SMS code for the
 * phone the view holds and starts its countdown, then bindPhone submits that phone and the typed
 * code for the cached account. Both read input from the view at call time and reject a malformed
 * phone locally. They show loading on subscribe and hide it on either outcome, and each request is
 * tied to the presenter's DETACH event.
 */
package com.zaldemex.beebird.ui.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.business.SmsCodeType;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.login.view.CodeVerifyView;

@SuppressLint("CheckResult")
public class BindPhonePresenter extends BasePresenter<CodeVerifyView> {

    private static final String TAG = "y0";

    /**
     * 发送验证码
     * 四个校验参数原样随请求发送
     */
    public void sendBindSmsCode(String verifyParam1, String verifyParam2, String verifyParam3, String verifyParam4) {
        // The phone is read once and reused by the success callback, so edits made during the
        // request do not change which number the countdown is started for.
        String phone = getView().getPhone();
        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showTip(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        ApiProvider.getService().sendSms(phone, SmsCodeType.BIND.getCode(),
                verifyParam1, verifyParam2, verifyParam3, verifyParam4)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    Logger.d(TAG, "send sms success, result = " + result);
                    getView().hideLoading();
                    getView().startCountdown(phone, null);
                }, e -> {
                    Logger.e(TAG, "send sms failed," + e.getMessage());
                    getView().hideLoading();
                    // Unlike bindPhone, a failure here shows the raw exception message rather than
                    // a text mapped from an errno.
                    getView().showTip(e.getMessage());
                });
    }

    /**
     * 验证码 绑定手机号
     */
    public void bindPhone() {
        String phone = getView().getPhone();
        String code = getView().getCode();

        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showCodeError(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            getView().showCodeError(UIUtils.getString(R.string.ap_register_please_input_code));
            return;
        }

        // The account id is stringified from UserCache, so the bind targets whichever account is
        // cached at call time; the returned user info replaces the cache before onVerifyDone runs.
        ApiProvider.getService().bindPhone(String.valueOf(UserCache.getAccount()), phone,
                code)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .doOnNext(UserCache::setUserInfo)
                .subscribe(userInfo -> {
                    getView().hideLoading();
                    getView().onVerifyDone();
                }, e -> {
                    Logger.d(TAG, "bindPhone failed, error = " + e.getMessage());
                    getView().hideLoading();
                    // Server errors carry an errno that ErrorMessages turns into a string
                    // resource; anything else, such as a connection failure, falls back to the
                    // generic network error.
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showCodeError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showCodeError(UIUtils.getString(R.string.network_error));
                    }
                });
    }
}
