/*
 * Asks a signed-in user to set a first password, or to skip that step. The action button calls
 * presenter.setPassword, which can read the typed password through getAccount. onResetDone and the
 * skip button both lead to goToMain. Skipping first records the current account in AppPrefs, the
 * kind of record PhoneBindFragment consults through AppPrefs.isSkipSetPwdClicked before it opens
 * this screen.
 */
package com.zaldemex.beebird.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.login.presenter.SetPasswordPresenter;
import com.zaldemex.beebird.ui.login.view.ResetPasswordView;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PasswordSetupFragment extends BaseMvpFragment<ResetPasswordView, SetPasswordPresenter>
        implements ResetPasswordView {

    @BindView(R.id.topBar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_password)
    PasswordToggleEditText mEtPassword;
    @BindView(R.id.btn_account_next)
    QMUIRoundButton mBtnAction;
    @BindView(R.id.btn_skip)
    TextView mbtnSkip;

    public static BaseFragment newInstance() {
        PasswordSetupFragment fragment = new PasswordSetupFragment();
        // An empty bundle is set so the fragment has arguments even though this screen reads none.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Starts MainActivity with extra_login_key set to true, then finishes the current activity so
     * it is not left under MainActivity.
     */
    private void goToMain() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login_key", true);
        MainActivity.start(_mActivity, bundle);
        _mActivity.finish();
    }

    @Override
    public boolean useSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_setup;
    }

    @Override
    protected SetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true and does nothing else, so a back press is absorbed and this screen stays.
        return true;
    }

    @Override
    public void onResetDone() {
        goToMain();
    }

    @Override
    protected void initViews(View rootView) {
        StatusBarHelper.setStatusBarLightMode(_mActivity);
        mTopbar.setTitle(R.string.login_setup_password_title);
        // The initial enabled state follows the current length. The watcher then requires 8 or
        // more characters, and the filter caps input at 16.
        mBtnAction.setEnabled(mEtPassword.length() != 0);
        mEtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBtnAction.setEnabled(s.length() >= 8);
            }
        });
        mBtnAction.setOnClickListener(v -> presenter.setPassword());
        mbtnSkip.setOnClickListener(v -> {
            //记录用户的此次操作状态，避免后续持续弹出去设置。
            AppPrefs.addSkipSetPwdUser(UserCache.getAccount());
            goToMain();
        });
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
    public void showError(String msg) {
        UIUtils.toast(msg);
    }

    @Override
    public String getAccount() {
        // Returns the password field's text untrimmed, so leading or trailing spaces are kept.
        return mEtPassword.getText().toString();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }
}
