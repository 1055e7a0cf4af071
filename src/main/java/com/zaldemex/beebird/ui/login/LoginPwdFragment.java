/*
 * Runs the phone-and-password page inside the login pager. It sets sized hints and keeps the login
 * button enabled only while the input looks valid. On tap it asks the presenter to log in with the
 * values it reads back through getPhone and getPassword. The forget-password and register links
 * open their screens through the parent LoginFragment. A successful login goes straight to the
 * main activity.
 */
package com.zaldemex.beebird.ui.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.login.presenter.LoginPresenter;
import com.zaldemex.beebird.ui.login.view.LoginViewUtils;
import com.zaldemex.beebird.ui.login.view.LoginView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;

public class LoginPwdFragment extends BaseMvpFragment<LoginView, LoginPresenter>
        implements View.OnClickListener,
        LoginView {
    @BindView(R.id.et_phone)
    FixedEditText mEtPhone;

    @BindView(R.id.et_password)
    PasswordToggleEditText mEtPassword;

    @BindView(R.id.btn_login)
    QMUIRoundButton mBtnLogin;

    @BindView(R.id.ll_pwd_login_container)
    LinearLayout mLlPwdLoginContainer;

    @OnClick({R.id.btn_login, R.id.tv_forget_password, R.id.tv_register})
    @Override
    public void onClick(View v) {
        // Each bound id has its own branch; ids without one are ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                // The keyboard is hidden before the request so it does not cover the loading
                // indicator or later messages.
                hideSoftInput();
                presenter.loginByPassword();
                break;
            case R.id.tv_forget_password:
                // Navigation goes through the parent LoginFragment's start, not this child page's;
                // when the parent is not a LoginFragment, the tap does nothing.
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof LoginFragment) {
                    ((LoginFragment) parentFragment).start(ForgetPasswordFragment.newInstance());
                }
                break;
            case R.id.tv_register:
                parentFragment = getParentFragment();
                if (parentFragment instanceof LoginFragment) {
                    ((LoginFragment) parentFragment).start(RegisterFragment.newInstance());
                }
                break;
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews(View root) {
        SpannableString hint = new SpannableString(getString(com.zaldemex.baselib.R.string.login_input_phone_number_hint));
        // One span object is applied to both hints, so both render at 16sp whatever the field's
        // own text size.
        AbsoluteSizeSpan spanTitle = new AbsoluteSizeSpan(UIUtils.sp2px(16.0F));
        hint.setSpan(spanTitle, 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mEtPhone.setHint(hint);
        // Caps phone input at 11 characters, the same length the validation below requires.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        hint = new SpannableString(getString(com.zaldemex.baselib.R.string.login_input_password_hint));
        hint.setSpan(spanTitle, 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mEtPassword.setHint(hint);
        // This first check is all that governs the button until both fields have been edited; it
        // requires an 11-character phone and any non-empty password.
        boolean enableLogin = !TextUtils.isEmpty(mEtPhone.getText().toString())
                && mEtPhone.getText().length() == 11
                && !TextUtils.isEmpty(mEtPassword.getText().toString());
        mBtnLogin.setEnabled(enableLogin);
        // Enable login only for an 11-digit phone starting with 1 and a password of at least 8 chars
        Observable.combineLatest(RxTextView.textChanges(mEtPhone).skip(1),
                RxTextView.textChanges(mEtPassword).skip(1),
                (CharSequence phone, CharSequence password) -> {
                    // skip(1) drops the value each stream emits right away, so combineLatest
                    // produces nothing until both fields have changed at least once. Example:
                    // phone "1" plus ten digits with password "abcd1234" (8 chars) enables the
                    // button; a phone starting with "2", or a 7-char password, disables it.
                    boolean phoneValid = !TextUtils.isEmpty(phone)
                            && phone.toString().startsWith("1")
                            && phone.length() == 11;
                    boolean pwdValid = !TextUtils.isEmpty(password)
                            && password.length() >= 8;
                    return phoneValid && pwdValid;
                })
                .subscribe(valid -> mBtnLogin.setEnabled(valid));
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Unlike the parent screen, this path opens the main activity at once, with no
        // phone-binding or password-setup check.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login_key", true);
        MainActivity.start(_mActivity, bundle);
        _mActivity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    public void showPhoneError(String error) {
        UIUtils.toast(error);
    }

    @Override
    public String getPhone() {
        // Read by the presenter when loginByPassword runs.
        return mEtPhone.getText().toString();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    public void showTip(String tip) {
        LoginViewUtils.showPhoneError(this, tip);
    }

    @Override
    public void startCountdown(String phone, String code) {
        LoginViewUtils.showAlert(this, phone, code);
    }

    @Override
    public void onLoginDone() {
        // The presenter's completion callback only ends the loading state here.
        LoginViewUtils.hideLoading(this);
    }

    /**
     * Swipe-back is off because this page sits inside the parent's pager, where a horizontal swipe
     * should change tabs.
     */
    @Override
    public boolean useSwipeBack() {
        return false;
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public String getCode() {
        return LoginViewUtils.getCodeFromView(this);
    }

    public static BaseFragment newInstance() {
        LoginPwdFragment fragment = new LoginPwdFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
}
