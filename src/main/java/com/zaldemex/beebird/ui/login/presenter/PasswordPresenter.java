/*
 * Backs AccountView with two server calls: a type-102 login that stores the returned user in
 * UserCache and hands it to saveUser, and a password reset that sends the view's phone, SMS code
 * and new password and then moves the view to its next step. Only resetPassword validates input
 * locally, checking the new password for emptiness, length and the number-and-letter rule before
 * any request. Errors from either call land in a view error slot, mapped from the server errno
 * when one is available.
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
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.login.view.AccountView;

public class PasswordPresenter extends BasePresenter<AccountView> {


    private static final String TAG = "a1";

    /**
     * Sends the entered phone and password under login type 102 without local checks. UserCache is
     * filled before the subscriber runs, so showUserInfo sees a cache that already holds the new
     * user. API failures show the message mapped from the server's errno; other failures show the
     * network error.
     */
    @SuppressLint("CheckResult")
    public void loginVerifyCode() {
        String phone = getView().getPhone();
        String password = getView().getPassword();

        // 102: 密码登录
        ApiProvider.getService().login(102, phone,
                password, "and")
                .compose(Transformer.applyFunc())
                .doOnNext(UserCache::setUserInfo)
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(userInfo -> {
                    getView().hideLoading();
                    // saveUser gets the same object that doOnNext already put into UserCache.
                    getView().saveUser(userInfo);
                }, e -> {
                    Logger.d(TAG, "loginVerifyCode failed, error = " + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        getView().showPhoneError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(((ApiException) e).getErrno())));
                    } else {
                        getView().showPhoneError(UIUtils.getString(R.string.network_error));
                    }
                });
    }

    /**
     * 重置密码
     */
    @SuppressLint("CheckResult")
    public void resetPassword() {
        // Phone and SMS code are sent as the view returns them; only the password is checked here.
        String phone = getView().getPhone();
        String smsCode = getView().getCode();
        String password = getView().getPassword();

        if (TextUtils.isEmpty(password)) {
            getView().showPasswordError(UIUtils.getString(R.string.ap_set_password_password_null));
            return;
        }

        // Length must be 8 to 16 characters inclusive: 7 is rejected, 8 and 16 pass, 17 is
        // rejected.
        if (password.length() < 8 || password.length() > 16) {
            getView().showPasswordError(UIUtils.getString(R.string.ap_register_please_input_6));
            return;
        }

        if (!RegexUtils.isNumberAndLetter(password)) {
            getView().showPasswordError(UIUtils.getString(R.string.ap_register_format_error));
            return;
        }

        // The view advances with onNextStep only after the server accepts the reset; any failure
        // keeps it on this step with an error shown.
        ApiProvider.getService().resetPassword(phone, smsCode, password)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(o -> {
                    Logger.d(TAG, "resetPassword success, result = " + o);
                    getView().hideLoading();
                    getView().onNextStep();
                }, e -> {
                    Logger.e(TAG, "resetPassword failed," + e.getMessage());
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showPasswordError(UIUtils.getString(
                                ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showPasswordError(UIUtils.getString(R.string.network_error));
                    }
                });
    }
}
