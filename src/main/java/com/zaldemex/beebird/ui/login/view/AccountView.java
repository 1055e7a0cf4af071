/*
 * Account screen contract: supplies the phone, password and code, shows field errors, receives a
 * UserInfo to save, then moves on through onNextStep.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.ui.base.MvpView;

public interface AccountView extends MvpView {
    void showPhoneError(String tip);

    void showPasswordError(String tip);

    void saveUser(UserInfo userInfo);

    void onNextStep();

    String getPhone();

    String getPassword();

    String getCode();
}
