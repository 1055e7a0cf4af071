/*
 * Lets a user who has already passed code verification choose a new password. newInstance packs
 * the phone number and verification code into the arguments, and parseArguments reads them back.
 * The presenter can pull the phone, code and password through getPhone, getCode and getPassword.
 * Tapping the action button calls presenter.resetPassword. onNextStep shows a toast and calls
 * presenter.loginVerifyCode, and saveUser opens MainActivity flagged as logged in. A back press
 * and the top-bar back button both go through the leave dialog.
 */
package com.zaldemex.beebird.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.login.presenter.PasswordPresenter;
import com.zaldemex.beebird.ui.login.view.AccountView;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PasswordResetFragment extends BaseMvpFragment<AccountView, PasswordPresenter>
        implements AccountView {
    @BindView(R.id.topBar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_top_prompt)
    TextView tvTopPrompt;
    @BindView(R.id.et_password)
    PasswordToggleEditText mEtPassword;
    @BindView(R.id.btn_account_next)
    QMUIRoundButton mBtnAction;
    @BindView(R.id.btn_skip)
    TextView btnSkip;
    private String phoneNumber;
    private String verifyCode;

    /**
     * 显示确认退出对话框
     */
    private void showLeaveDialog() {
        // Cancel only closes the dialog. Confirm closes it, sets fragment result 0 with no data,
        // and pops this fragment, which discards the typed password.
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.common_dialog_default_title)
                .setMessage(UIUtils.getString(R.string.login_setup_pw_fail_if_back))
                .addAction(R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.common_sure, (dialog, index) -> {
                    dialog.dismiss();
                    setFragmentResult(0, null);
                    pop();
                })
                .create(R.style.AppDialog)
                .show();
    }

    /**
     * The two keys here must match those read in parseArguments. Both values must be non-empty or
     * parseArguments throws.
     */
    public static BaseFragment newInstance(String phone, String verifyCode) {
        BaseFragment fragment = new PasswordResetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_phone_key", phone);
        bundle.putString("extra_code_key", verifyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_setup;
    }

    @Override
    public boolean useSwipeBack() {
        return true;
    }

    @Override
    protected PasswordPresenter createPresenter() {
        return new PasswordPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // With a null bundle no check runs, and phoneNumber and verifyCode stay null. With a
        // bundle, an empty or missing value for either key throws IllegalArgumentException.
        if (bundle != null) {
            phoneNumber = bundle.getString("extra_phone_key");
            verifyCode = bundle.getString("extra_code_key");
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
                throw new IllegalArgumentException("Arguments can't be null");
            }
        }
    }

    @Override
    public void onNextStep() {
        UIUtils.toast(R.string.reset_password_success);
        // Shows the success toast first, then hands straight on to presenter.loginVerifyCode with
        // no further user input.
        presenter.loginVerifyCode();
    }

    @Override
    public String getPassword() {
        // Trims surrounding whitespace, so "  abc12345 " is returned as "abc12345".
        return mEtPassword.getText().toString().trim();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        this.showDefaultLoading();
    }

    @Override
    public String getCode() {
        return verifyCode;
    }

    @Override
    public void showPasswordError(String error) {
        UIUtils.toast(error);
    }

    @Override
    public boolean onBackPressedSupport() {
        showLeaveDialog();
        // Returning true consumes the back press, so the leave dialog alone decides whether this
        // fragment is popped.
        return true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard whenever onSupportInvisible runs, so it does not stay open over the
        // next screen.
        hideSoftInput();
    }

    @Override
    public void showPhoneError(String error) {
        UIUtils.toast(error);
    }

    @Override
    public String getPhone() {
        return phoneNumber;
    }

    @Override
    protected void initViews(View rootView) {
        StatusBarHelper.setStatusBarLightMode(_mActivity);
        mTopbar.setTitle(com.zaldemex.baselib.R.string.login_forget_password);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> showLeaveDialog());
        tvTopPrompt.setText(UIUtils.getString(R.string.login_reset_pwd_code_verify_success));
        // The initial state comes from the current length. After that, the watcher below requires
        // at least 8 characters.
        mBtnAction.setEnabled(mEtPassword.length() != 0);
        btnSkip.setVisibility(View.GONE);
        // Caps input at 16 characters. Together with the watcher, the button is enabled only for 8
        // to 16 characters: 7 characters disable it and 8 enable it.
        mEtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBtnAction.setEnabled(s.length() >= 8);
            }
        });
        // Tapping only delegates to presenter.resetPassword. The button's enabled state is the
        // only length gate on this screen.
        mBtnAction.setOnClickListener(v -> presenter.resetPassword());
    }

    @Override
    public void saveUser(UserInfo userInfo) {
        // Puts extra_login_key=true in the bundle for MainActivity, then finishes the hosting
        // activity so the login flow is not left behind it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login_key", true);
        MainActivity.start(_mActivity, bundle);
        _mActivity.finish();
    }
}
