/*
 * Login screen contract tied to LoginPresenter: supplies the phone, password and code, shows phone
 * errors, tips and user info, starts a countdown, and reports completion. The loading methods
 * override declarations that MvpView already has.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.login.presenter.LoginPresenter;

public interface LoginView extends MvpView<LoginPresenter> {
    void showPhoneError(String tip);

    void startCountdown(String phone, String prompt);

    void showTip(String tip);

    void showUserInfo(UserInfo userInfo);

    @Override
    void hideLoading();

    @Override
    void showLoading();

    void onLoginDone();

    String getPhone();

    String getPassword();

    String getCode();
}
