/*
 * Password-recovery screen built on the shared SMS form. Tapping the code button opens a dialog
 * that collects the phone, the code and the new password twice; when the dialog closes, the
 * presenter is asked to send the request. Next asks the presenter to check the code. When the
 * presenter calls fillCredentials, the reset screen opens for a result, and after that this screen
 * pops itself.
 */
package com.zaldemex.beebird.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.login.presenter.ForgetPasswordPresenter;
import com.zaldemex.beebird.ui.login.view.RegisterView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class ForgetPasswordFragment
        extends BaseSmsFragment<RegisterView, ForgetPasswordPresenter> implements RegisterView {
    /**
     * Filled by the dialog's result and cleared on every dismiss, so each dialog starts empty.
     */
    private String phone;
    private String verifyCode;
    private String newPassword;
    private String confirmPassword;

    /**
     * This method is private, so the base class's own cancelCountDown in onDestroyView still stops
     * the timer and is not affected by it.
     */
    private void cancelCountDown() {
        WebCodeDialogBuilder builder = new WebCodeDialogBuilder(_mActivity);
        builder.setListener(new WebCodeDialogBuilder.WebCodeResultListener() {
            @Override
            public void onResult(QMUIDialog dialog, String phone, String verifyCode,
                                 String password, String passwordAgain) {
                dialog.dismiss();
                ForgetPasswordFragment.this.phone = phone;
                ForgetPasswordFragment.this.verifyCode = verifyCode;
                ForgetPasswordFragment.this.newPassword = password;
                ForgetPasswordFragment.this.confirmPassword = passwordAgain;
            }
        });
        Dialog dialog = builder.create(R.style.AppDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a dialog that delivered a result sends the request; closing it any other
                // way leaves these fields null, so nothing is sent.
                if (verifyCode != null && newPassword != null) {
                    presenter.sendSmsCode(phone, verifyCode, newPassword, confirmPassword);
                }
                phone = verifyCode = newPassword = confirmPassword = null;
            }
        });
        dialog.show();
    }

    public static BaseFragment newInstance() {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onNextClicked() {
        presenter.checkSmsCode();
    }

    @Override
    protected void onSendCodeClicked() {
        cancelCountDown();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Any result from the reset screen closes this screen too, whatever its codes.
        pop();
    }

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mTopbar.setTitle(R.string.login_forget_password);
        ivTopIcon.setImageResource(R.drawable.ic_forget_password_top);
    }

    @Override
    public void fillCredentials(String phone, String password) {
        // Uses request code 1, which onFragmentResult does not check.
        startForResult(PasswordResetFragment.newInstance(phone, password), 1);
    }

    @Override
    public void showPasswordError(String message) {
        UIUtils.toast(message);
    }
}
