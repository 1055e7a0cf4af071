/*
 * Sets a password for the logged-in user: reads the cached user, validates the new password taken
 * from the view, and sends it through changePassword. On success the cached user is marked as
 * having a password and given the token the server returns. The cache update runs in an upstream
 * made hot with publish().autoConnect(), which connects on the first subscriber.
 */
package com.zaldemex.beebird.ui.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.login.entity.TokenBean;
import com.zaldemex.beebird.ui.login.view.ResetPasswordView;

public class SetPasswordPresenter extends BasePresenter<ResetPasswordView> {

    /**
     * 设置密码
     */
    @SuppressLint("CheckResult")
    public void setPassword() {
        // Without a cached user there is no id to send, so the no-login error is shown and nothing
        // is requested.
        UserInfo userInfo = UserCache.getUserInfo();
        if (userInfo == null) {
            getView().showError(UIUtils.getString(R.string.ap_no_login));
            return;
        }
        // The new password is read through the view's getAccount getter.
        String password = getView().getAccount();

        if (TextUtils.isEmpty(password)) {
            getView().showError(UIUtils.getString(R.string.ap_check_new_password));
            return;
        }

        // Length must be 8 to 16 characters inclusive; for example a 7-character password stops
        // here and a 16-character one passes.
        if (password.length() < 8 || password.length() > 16) {
            getView().showError(UIUtils.getString(R.string.ap_register_please_input_6));
            return;
        }

        if (!RegexUtils.isNumberAndLetter(password)) {
            getView().showError(UIUtils.getString(R.string.ap_register_format_error));
            return;
        }

        // The user id comes from the snapshot read at the start, even though the later cache
        // update rereads UserCache.
        ApiProvider.getService().changePassword(String.valueOf(userInfo.getUserId()), password, "")
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnNext((TokenBean result) -> {
                    // Rereads the cache instead of reusing userInfo, so changes made during the
                    // request are kept. If the cache was cleared meanwhile, nothing is written.
                    // This step sits before the lifecycle binding and the request keeps running
                    // after detach, so the cache is still updated; only the view callbacks stop.
                    UserInfo newUserInfo = UserCache.getUserInfo();
                    if (newUserInfo != null) {
                        newUserInfo.setHasPwd(1);
                        newUserInfo.setToken(result.token);
                        UserCache.setUserInfo(newUserInfo);
                    }
                })
                .publish()
                .autoConnect()
                .compose(this.bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    // onResetDone runs after doOnNext, so by then the cache already shows the
                    // password as set and holds the new token.
                    getView().hideLoading();
                    getView().onResetDone();
                }, e -> {
                    getView().hideLoading();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        getView().showError(UIUtils.getString(ErrorMessages.getErrorMessageRes(exception.getErrno())));
                    } else {
                        getView().showError(UIUtils.getString(R.string.network_error));
                    }
                });
    }
}
