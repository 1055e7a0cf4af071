/*
 * Base contract for screens that collect a phone and password and start an SMS countdown.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.beebird.ui.base.MvpView;

public interface PhoneInputView extends MvpView {
    void startCountdown(String phone, String prompt);

    void showTip(String tip);

    String getPassword();

    String getPhone();
}
