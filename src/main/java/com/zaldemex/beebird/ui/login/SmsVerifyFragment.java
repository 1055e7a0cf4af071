/*
 * Runs an SMS-login screen where the user types a phone number. The next button is enabled once
 * the number is 11 characters starting with "1". Tapping next hides the keyboard and opens an
 * input dialog; when it closes, the collected values go to presenter.sendLoginSmsCode. When the
 * presenter calls startCountdown, the fragment moves on to LoginVerifyFragment through a parent
 * LoginFragment. Most other LoginView callbacks hand off to LoginViewUtils or show a toast.
 */
package com.zaldemex.beebird.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.login.presenter.LoginPresenter;
import com.zaldemex.beebird.ui.login.view.LoginView;
import com.zaldemex.beebird.ui.login.view.LoginViewUtils;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SmsVerifyFragment extends BaseMvpFragment<LoginView, LoginPresenter> implements LoginView {

    /**
     * Set by SmsVerifyFragment_ViewBinding and cleared to null by its unbind.
     */
    @BindView(R.id.et_phone)
    FixedEditText mEtPhone;
    @BindView(R.id.btn_next)
    QMUIRoundButton mBtnNext;

    /**
     * These four fields carry the dialog's result from its result listener to its dismiss
     * listener, which reads and then clears them.
     */
    private String phoneInput;
    private String verifyCodeInput;
    private String passwordInput;
    private String inviteCodeInput;

    private void showInputDialog() {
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
                // Null code or password means no result was submitted, so nothing is sent. The
                // fields are then cleared so a later dialog cannot reuse stale values.
                if (verifyCodeInput != null && passwordInput != null)
                    presenter.sendLoginSmsCode(phoneInput, verifyCodeInput, passwordInput, inviteCodeInput);
                phoneInput = null;
                verifyCodeInput = null;
                passwordInput = null;
                inviteCodeInput = null;
            }
        });
        dialog.show();
    }

    public static BaseFragment newInstance() {
        SmsVerifyFragment fragment = new SmsVerifyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    /**
     * The binding class routes next-button clicks here; the id check makes the method ignore any
     * other view.
     */
    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            hideSoftInput();
            showInputDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sms_verify;
    }

    @Override
    public boolean useSwipeBack() {
        return false;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews(View view) {
        // The LengthFilter caps input at 11 characters, so the watcher's length == 11 test means
        // the field is full.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The initial state checks only that the field is non-empty; the watcher applies the full
        // 11-digit, leading-"1" rule from the first edit on.
        mBtnNext.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString()));
        mEtPhone.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                mBtnNext.setEnabled(!TextUtils.isEmpty(s.toString())
                        && s.toString().startsWith("1") && s.length() == 11);
            }
        });
    }

    @Override
    public void showTip(String tip) {
        UIUtils.toast(tip);
    }

    @Override
    public void showPhoneError(String error) {
        LoginViewUtils.showTip(this, error);
    }

    @Override
    public String getPassword() {
        // Reading the password through LoginViewUtils with this view, rather than from a field
        // bound in this class.
        return LoginViewUtils.getPasswordFromView(this);
    }

    @Override
    public String getCode() {
        return LoginViewUtils.getCodeFromView(this);
    }

    @Override
    public String getPhone() {
        // Returns the raw field text with no trimming; validation is left to the caller.
        return mEtPhone.getText().toString();
    }

    @Override
    public void showUserInfo(UserInfo user) {
        // Storing the user is handed to LoginViewUtils along with this view.
        LoginViewUtils.saveUserInfo(this, user);
    }

    @Override
    public void onLoginDone() {
        LoginViewUtils.hideLoading(this);
    }

    /**
     * Navigates instead of counting down. The new verify screen is pushed through the parent
     * LoginFragment so it lands on that fragment's stack. If the parent is anything else, nothing
     * happens.
     */
    @Override
    public void startCountdown(String phone, String code) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof LoginFragment) {
            LoginFragment loginFragment = (LoginFragment) fragment;
            loginFragment.start(LoginVerifyFragment.newInstance(phone));
        }
    }
}
