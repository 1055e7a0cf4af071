/*
 * Runs the forgot-password code step: sendSmsCode requests a FORGET-type SMS code and starts the
 * view's countdown, and checkSmsCode asks the server to confirm the phone and code before handing
 * both back to the view through fillCredentials. Each method checks the phone format locally
 * first, shows loading on subscribe and hides it on both outcomes. sendSmsCode reports problems in
 * the tip area, while checkSmsCode uses the password error area.
 */
package com.zaldemex.beebird.ui.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.business.SmsCodeType;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.login.view.RegisterView;

public class ForgetPasswordPresenter extends BasePresenter<RegisterView> {


    private static final String TAG = "v0";

    /**
     * 发送重置密码验证码
     * 四个校验参数原样随请求发送
     */
    @SuppressLint("CheckResult")
    public void sendSmsCode(String verifyParam1, String verifyParam2, String verifyParam3, String verifyParam4) {
        String phone = getView().getPhone();

        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showTip(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        ApiProvider.getService().sendSms(phone, SmsCodeType.FORGET.getCode(), verifyParam1, verifyParam2, verifyParam3, verifyParam4)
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
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        // Errno 7 gets its own message, ap_forget_password_tip_3, and every other
                        // errno goes through ErrorMessages; for example errno 7 shows the tip_3
                        // text, while errno 8 shows whatever ErrorMessages maps 8 to.
                        getView().showTip(UIUtils.getString(exception.getErrno() == 7
                                ? R.string.ap_forget_password_tip_3
                                : ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showTip(UIUtils.getString(R.string.network_error));
                    }
                });
    }


    /**
     * 检测重置密码验证码
     */
    @SuppressLint("CheckResult")
    public void checkSmsCode() {
        String phone = getView().getPhone();
        // The SMS code is read through getPassword rather than a code getter, so it is whatever
        // the view returns as its password input; an empty value is rejected before any request.
        String smsCode = getView().getPassword();

        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showPasswordError(UIUtils.getString(R.string.ap_login_please_input_phone));
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            getView().showPasswordError(UIUtils.getString(R.string.ap_register_please_input_code));
            return;
        }

        // Uses the same FORGET type as sendSmsCode, so the code is checked under the purpose it
        // was requested for.
        ApiProvider.getService().checkSmsCode(phone, smsCode, SmsCodeType.FORGET.getCode())
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    Logger.d(TAG, "checkSmsCode success, result = " + result);
                    getView().hideLoading();
                    // Phone and code are the values captured before the request, so the view
                    // receives exactly what the server just accepted.
                    getView().fillCredentials(phone, smsCode);
                }, e -> {
                    Logger.e(TAG, "checkSmsCode failed," + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showPasswordError(UIUtils.getString(ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showPasswordError(UIUtils.getString(R.string.network_error));
                    }
                });
    }
}
