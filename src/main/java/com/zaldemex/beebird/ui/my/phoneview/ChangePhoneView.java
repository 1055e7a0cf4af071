/*
 * Contract that ChangePhonePresenter drives: the view supplies the phone and code it reads, shows
 * loading, and receives the results of sending, verifying and changing, as messages or success
 * callbacks.
 */
package com.zaldemex.beebird.ui.my.phoneview;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.login.presenter.LoginPresenter;

public interface ChangePhoneView extends MvpView<LoginPresenter> {
    void showToast(String message);

    void navigateToVerify(String phone, String reference);

    String getPhone();

    String getCode();

    @Override
    void hideLoading();

    @Override
    void showLoading();

    void onVerifySucceeded();
    void showVerifyError(String error);

    void showChangeError(String error);

    void onChangeSucceeded();
}
