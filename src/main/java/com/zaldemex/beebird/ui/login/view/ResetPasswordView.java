/*
 * Password reset contract: supplies the account, shows errors, and reports completion.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.beebird.ui.base.MvpView;

public interface ResetPasswordView extends MvpView {
    String getAccount();

    void showError(String tip);

    void onResetDone();
}
