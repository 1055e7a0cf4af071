/*
 * Adds the error display and user hand-off that RegisterPresenter calls.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.baselib.user.UserInfo;

public interface RegisterResultView extends PhoneInputView {
    void showError(String errorMsg);

    void onUserReady(UserInfo userInfo);
}
