/*
 * Drives registration for a RegisterResultView: sendSmsCode asks the server for a registration SMS
 * code, and register creates the account from a phone number and password. Both read input from
 * the view and check the phone with RegexUtils.isMobileSimple before any request. Both show
 * loading when the subscription starts and hide it on either outcome. ApiException error numbers
 * are mapped to messages through ErrorMessages, and any other error is shown as a network error.
 * Both streams end at the presenter's DETACH event, so later results never reach the view.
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
import com.zaldemex.beebird.ui.login.view.RegisterResultView;

public class RegisterPresenter extends BasePresenter<RegisterResultView> {
    private static final String logTag = "z0";

    /**
     * Takes the four values that WebCodeResultListener.onResult delivers and sends them with the
     * REG code type; an invalid phone only shows a tip.
     */
    @SuppressLint("CheckResult")
    public void sendSmsCode(String captchaId, String validateId, String secure, String signature) {
        String phone = getView().getPhone();
        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showTip(UIUtils.getString(R.string.login_error_invalid_phone_number));
            return;
        }

        ApiProvider.getService().sendSms(
                phone,
                SmsCodeType.REG.getCode(),
                captchaId,
                validateId,
                secure,
                signature)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    // On success, loading is hidden and the countdown starts for the same phone,
                    // with a null prompt.
                    Logger.d(logTag, "send sms success, result = " + result);
                    getView().hideLoading();
                    getView().startCountdown(phone, null);
                }, error -> {
                    Logger.e(logTag, "send sms failed," + error.getMessage());
                    getView().hideLoading();
                    if (error instanceof ApiException) {
                        int code = ((ApiException) error).getErrno();
                        getView().showTip(UIUtils.getString(ErrorMessages.getErrorMessageRes(code)));
                    } else {
                        getView().showTip(UIUtils.getString(R.string.common_error_network));
                    }
                });
    }

    /**
     * Checks in order, so a bad phone is reported before an empty password, and either stops the
     * request; errors here go to showError, while sendSmsCode uses showTip.
     */
    @SuppressLint("CheckResult")
    public void register() {
        String phone = getView().getPhone();
        String password = getView().getPassword();
        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showError(UIUtils.getString(R.string.login_error_invalid_phone_number));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().showError(UIUtils.getString(R.string.login_error_code_empty));
            return;
        }

        // UserCache.setUserInfo runs in doOnNext ahead of the subscriber, so the user is cached
        // before onUserReady is called; if caching throws, the error branch runs instead.
        ApiProvider.getService()
                .registerUser(phone, password)
                .compose(Transformer.applyFunc())
                .doOnNext(UserCache::setUserInfo)
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(userInfo -> {
                    Logger.d(logTag, "register success, result = " + userInfo);
                    getView().hideLoading();
                    getView().onUserReady(userInfo);
                }, error -> {
                    getView().hideLoading();
                    if (error instanceof ApiException) {
                        int code = ((ApiException) error).getErrno();
                        getView().showError(UIUtils.getString(ErrorMessages.getErrorMessageRes(code)));
                    } else {
                        getView().showError(UIUtils.getString(R.string.common_error_network));
                    }
                });
    }

}
