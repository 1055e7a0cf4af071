/*
 * Binds a phone number to the current user with an SMS code. The code button opens a web dialog.
 * Its four result values wait in the pending fields until the dialog closes, and are then sent
 * with presenter.sendBindSmsCode. startCountdown locks the code button for a countdown of 60. The
 * next button, enabled only for an 11-character number starting with 1 and a 4-character code,
 * calls presenter.bindPhone. onVerifyDone then routes to PasswordSetupFragment or MainActivity.
 * Leaving after a third-party login asks first and clears UserCache.
 */
package com.zaldemex.beebird.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.login.presenter.BindPhonePresenter;
import com.zaldemex.beebird.ui.login.view.CodeVerifyView;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;

public class PhoneBindFragment extends BaseMvpFragment<CodeVerifyView, BindPhonePresenter>
        implements CodeVerifyView {

    @BindView(R.id.topBar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_verify_code)
    QMUIRoundButton mTvVerifyCode;
    @BindView(R.id.et_phone)
    FixedEditText mEtPhone;
    @BindView(R.id.et_verify_code)
    FixedEditText mEtVerifyCode;
    @BindView(R.id.btn_next)
    QMUIRoundButton mBtnNext;

    /**
     * These hold the web dialog's result between its onResult callback and its dismiss listener,
     * and are null whenever no result is pending.
     */
    private String pendingCaptchaId;
    private String pendingValidateId;
    private String pendingSecure;
    private String pendingSignature;

    private CountdownTimer verifyCodeTimer;
    /**
     * Read from the arguments. When true, back navigation must confirm and clear UserCache before
     * leaving.
     */
    private boolean fromThirdLogin;
    private UserInfo userInfo;

    private void confirmExit() {
        // After a third-party login, the cached user is cleared only if the user confirms, and
        // cancel keeps both the cache and this screen. Otherwise the fragment pops without asking.
        if (fromThirdLogin) {
            new AppMessageDialogBuilder(getActivity())
                    .setTitle(R.string.common_dialog_default_title)
                    .setMessage(UIUtils.getString(R.string.login_third_login_fail_if_back))
                    .addAction(R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                    .addAction(R.string.common_sure, (dialog, index) -> {
                        UserCache.clear();
                        dialog.dismiss();
                        pop();
                    })
                    .create(R.style.AppDialog)
                    .show();
        } else {
            pop();
        }
    }

    private void cancelVerifyTimer() {
        // Null until the first countdown starts, because the timer is created lazily.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.stop();
        }
    }

    private void showFormDialog() {
        WebCodeDialogBuilder builder = new WebCodeDialogBuilder(_mActivity);
        // onResult only stores the four values and closes the dialog. The send happens in the
        // dismiss listener below, which is the single place that calls presenter.sendBindSmsCode.
        builder.setListener(new WebCodeDialogBuilder.WebCodeResultListener() {
            @Override
            public void onResult(QMUIDialog dialog, String captchaId, String validateId, String secure, String signature) {
                dialog.dismiss();
                pendingCaptchaId = captchaId;
                pendingValidateId = validateId;
                pendingSecure = secure;
                pendingSignature = signature;
            }
        });
        Dialog dialog = builder.create(R.style.AppDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // validateId and secure must both be set. Dismissing without a result leaves them
                // null, so nothing is sent. All four are reset so that a later dismissal cannot
                // resend old values.
                if (pendingValidateId != null && pendingSecure != null) {
                    presenter.sendBindSmsCode(pendingCaptchaId, pendingValidateId, pendingSecure, pendingSignature);
                }
                pendingCaptchaId = null;
                pendingValidateId = null;
                pendingSecure = null;
                pendingSignature = null;
            }
        });
        dialog.show();
    }

    /**
     * 开始短信验证码倒计时，60秒
     */
    private void startVerifyCountdown() {
        // The button is disabled before the timer check, so a call during a running countdown
        // still leaves it disabled.
        mTvVerifyCode.setEnabled(false);
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new CountdownTimer(60) {
                @Override
                public void onTick(long tick) {
                    // Shows the remaining tick at each step; for example, tick 42 fills the
                    // countdown string with "42".
                    mTvVerifyCode.setText(UIUtils.getString(R.string.verify_code_countdown_text, String.valueOf(tick)));
                }

                @Override
                public void onFinish() {
                    // Re-enables the button only if the phone field still holds 11 characters.
                    // Otherwise it stays disabled until the phone watcher enables it.
                    mTvVerifyCode.setEnabled(mEtPhone.getText().length() == 11);
                    mTvVerifyCode.setText(R.string.login_obtain_verify_code);
                }
            };
        }

        // The timer is created once and only a stopped timer is started, so a repeat call
        // mid-countdown does not reset it.
        if (verifyCodeTimer.isStopped()) {
            verifyCodeTimer.start();
        }
    }

    @Override
    public void onVerifyDone() {
        // Reads the user from UserCache rather than the userInfo field, which this local shadows.
        UserInfo userInfo = UserCache.getUserInfo();
        // Routes to password setup only when the cached user has hasPwd 0 and has not recorded a
        // skip. A user with hasPwd 1, a recorded skip, or a null cached user goes to MainActivity
        // instead.
        if (userInfo != null && userInfo.getHasPwd() == 0 &&
                !AppPrefs.isSkipSetPwdClicked(userInfo.getUserId())) {
            start(PasswordSetupFragment.newInstance());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_login_key", true);
            MainActivity.start(_mActivity, bundle);
            _mActivity.finish();
        }
    }

    @Override
    public void showLoading() {
        this.showLoading(true);
    }

    @Override
    public void showCodeError(String error) {
        UIUtils.toast(error);
    }

    @Override
    public boolean onBackPressedSupport() {
        confirmExit();
        // Returning true leaves the back press to confirmExit, which either pops or asks first.
        return true;
    }

    @OnClick({R.id.tv_verify_code, R.id.btn_next})
    public void onClick(View view) {
        // Both ids come from the @OnClick list, and any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_verify_code:
                showFormDialog();
                break;
            case R.id.btn_next:
                presenter.bindPhone();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view goes away, so its ticks no longer write to
        // mTvVerifyCode.
        cancelVerifyTimer();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public String getCode() {
        return mEtVerifyCode.getText().toString();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    /**
     * fromLogin is stored as arg_is_from_third_login and decides how confirmExit behaves. The keys
     * must match parseArguments.
     */
    public static BaseFragment newInstance(UserInfo userInfo, boolean fromLogin) {
        PhoneBindFragment fragment = new PhoneBindFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_user_info", userInfo);
        bundle.putBoolean("arg_is_from_third_login", fromLogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPhone() {
        return mEtPhone.getText().toString();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // With a null bundle, userInfo stays null and fromThirdLogin stays false.
        if (bundle != null) {
            userInfo = bundle.getParcelable("arg_user_info");
            fromThirdLogin = bundle.getBoolean("arg_is_from_third_login");
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews(View rootView) {
        StatusBarHelper.setStatusBarLightMode(_mActivity);
        mTopbar.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> confirmExit());
        mTopbar.setTitle(R.string.login_bind_phone)
                .setTextColor(UIUtils.getColor(R.color.color_text_dark));


        // The length filters cap the phone at 11 characters and the code at 4, which are the exact
        // lengths the enable checks below require.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mTvVerifyCode.setEnabled(mEtPhone.getText().length() == 11);
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Needs exactly 11 characters starting with "1" and no running countdown, so
                // typing during a countdown cannot re-enable the code button early.
                mTvVerifyCode.setEnabled(s.length() == 11 && s.toString().startsWith("1")
                        && (verifyCodeTimer == null || verifyCodeTimer.isStopped()));
            }
        });

        // The initial state is set directly here because both streams below skip their first
        // emission.
        mBtnNext.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString())
                && mEtPhone.getText().length() == 11
                && mEtPhone.getText().toString().startsWith("1")
                && !TextUtils.isEmpty(mEtVerifyCode.getText().toString())
                && mEtVerifyCode.getText().length() == 4);

        // textChanges emits the current text on subscribe, and skip(1) drops that emission.
        // combineLatest then waits for a later edit in each field, so the initial state above
        // holds until both fields have been edited. For example, a "1" followed by ten digits plus
        // a 4-character code gives true and enables the button, while a 3-character code gives
        // false.
        Observable.combineLatest(
                RxTextView.textChanges(mEtPhone).skip(1),
                RxTextView.textChanges(mEtVerifyCode).skip(1),

                (phone, password) -> {
                    boolean isPhoneValid = !TextUtils.isEmpty(phone) && phone.length() == 11 &&
                            mEtPhone.getText().toString().startsWith("1");
                    boolean codeValid = !TextUtils.isEmpty(password) && password.length() == 4;

                    return isPhoneValid && codeValid;
                }
        ).subscribe(s -> {
            if (s) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        });
    }

    @Override
    public void startCountdown(String phone, String code) {
        startVerifyCountdown();
    }

    @Override
    public void showTip(String tip) {
        UIUtils.toast(tip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_bind;
    }

    @Override
    public boolean useSwipeBack() {
        return true;
    }
}
