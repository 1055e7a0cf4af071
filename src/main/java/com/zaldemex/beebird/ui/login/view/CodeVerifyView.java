/*
 * Code verification contract: supplies the phone and code, shows code errors and tips, starts a
 * countdown, and reports completion.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.beebird.ui.base.MvpView;

public interface CodeVerifyView extends MvpView {
    void startCountdown(String phone, String prompt);

    void showCodeError(String error);

    void showTip(String tip);

    String getPhone();

    String getCode();

    void onVerifyDone();
}
