/*
 * Drives the registration screen on top of BaseSmsFragment. The send-code action opens a dialog
 * that collects phone, code, password and invite code; when that dialog closes, the values go to
 * presenter.sendSmsCode. The next button calls presenter.register and is enabled only while the
 * phone field holds 11 characters starting with "1" and the code field holds 4. After the
 * presenter reports a ready user, onUserReady chooses phone binding, password setup or the main
 * screen.
 */
package com.zaldemex.beebird.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.login.presenter.RegisterPresenter;
import com.zaldemex.beebird.ui.login.view.RegisterResultView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;

public class RegisterFragment extends BaseSmsFragment<RegisterResultView, RegisterPresenter>
        implements RegisterResultView {

    /**
     * These four fields carry the dialog's result from its result listener to its dismiss
     * listener, which reads and then clears them.
     */
    private String phoneInput;
    private String verifyCodeInput;
    private String passwordInput;
    private String inviteCodeInput;

    /**
     * Opens the input dialog without starting any countdown. The result listener dismisses the
     * dialog and stores the submitted values. The dismiss listener then decides whether anything
     * is sent.
     */
    private void cancelCountDown() {
        WebCodeDialogBuilder builder = new WebCodeDialogBuilder(_mActivity);
        builder.setListener(new WebCodeDialogBuilder.WebCodeResultListener() {
            @Override
            public void onResult(QMUIDialog dialog, String phone, String code, String pwd, String inviteCode) {
                dialog.dismiss();
                phoneInput = phone;
                verifyCodeInput = code;
                passwordInput = pwd;
                inviteCodeInput = inviteCode;
            }
        });
        Dialog dialog = builder.create(R.style.QMUI_Dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the dialog closes without a result, code and password are still null and no
                // SMS request goes out. Phone and invite code are not checked here.
                if (verifyCodeInput != null && passwordInput != null)
                    presenter.sendSmsCode(phoneInput, verifyCodeInput, passwordInput, inviteCodeInput);
                // Clearing the fields means a later dialog that closes without a result cannot
                // resend the previous submission.
                phoneInput = null;
                verifyCodeInput = null;
                passwordInput = null;
                inviteCodeInput = null;
            }
        });
        dialog.show();
    }

    /**
     * The arguments bundle is empty; it is set so the fragment has a non-null arguments object.
     */
    public static BaseFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void updateNextButtonState() {

    }

    /**
     * A send-code tap only opens the input dialog; the request itself waits until that dialog is
     * dismissed.
     */
    @Override
    protected void onSendCodeClicked() {
        cancelCountDown();
    }

    @Override
    protected void onNextClicked() {
        // 进行注册
        presenter.register();
    }

    @Override
    public void showError(String error) {
        UIUtils.toast(error);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mTopbar.setTitle(UIUtils.getString(R.string.register));
        tvTop_prompt.setText(UIUtils.getString(R.string.register_prompt));
        ivTopIcon.setImageResource(R.drawable.ic_login_logo_large);

        // Sets the initial button state from the current text, because the reactive stream below
        // skips each field's first emission. For example, "12345678901" with "1234" enables the
        // button, while "22345678901" with "1234" does not.
        boolean phoneEnable = !TextUtils.isEmpty(mEtPhone.getText().toString())
                && mEtPhone.getText().length() == 11
                && mEtPhone.getText().toString().startsWith("1");

        boolean codeEnable = !TextUtils.isEmpty(mEtVerifyCode.getText().toString())
                && mEtVerifyCode.getText().length() == 4;

        mBtnNext.setEnabled(phoneEnable && codeEnable);

        // combineLatest emits only after both fields have changed at least once past their skipped
        // first value, so the initial state above holds until then. Each later edit re-evaluates
        // both fields together.
        Observable.combineLatest(
                RxTextView.textChanges(mEtPhone).skip(1),
                RxTextView.textChanges(mEtVerifyCode).skip(1),
                (phone, verifyCode) -> {
                    boolean acc1 = !TextUtils.isEmpty(phone) && phone.length() == 11
                            && mEtPhone.getText().toString().startsWith("1");
                    boolean acc2 = !TextUtils.isEmpty(verifyCode) && verifyCode.length() == 4;
                    return acc1 && acc2;
                }
        ).subscribe(valid -> {
            if (valid) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        });
    }

    /**
     * With no phone, it opens PhoneBindFragment with false. With a phone but hasPwd 0, and no skip
     * recorded for this user id, it opens password setup. Otherwise it starts MainActivity with
     * extra_login_key set to true and finishes this activity.
     */
    @Override
    public void onUserReady(UserInfo user) {
        if (TextUtils.isEmpty(user.getPhone())) {
            start(PhoneBindFragment.newInstance(user, false));
        } else {
            if (user.getHasPwd() == 0
                    && !AppPrefs.isSkipSetPwdClicked(user.getUserId())) {
                // 尚未设置密码, 跳转到密码设置界面
                start(PasswordSetupFragment.newInstance());
            } else {
                Bundle bundle = new Bundle();
                // 登录成功
                bundle.putBoolean("extra_login_key", true);
                MainActivity.start(_mActivity, bundle);
                _mActivity.finish();
            }
        }
    }
}
