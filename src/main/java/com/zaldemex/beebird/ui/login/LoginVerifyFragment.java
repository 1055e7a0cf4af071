/*
 * Shows the SMS code screen for the phone passed in its arguments. Finishing the OTP entry asks
 * the presenter to log in with the typed code, while a 60-step countdown keeps the resend link
 * disabled. Resending goes through a code dialog whose result is held in four pending fields until
 * the dialog closes, then sent with the SMS request. Presenter callbacks update the tips line,
 * show a retry dialog, restart the countdown, or route a logged-in user to password setup or the
 * main activity.
 */
package com.zaldemex.beebird.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.ui.widget.pinview.OnOtpCompletionListener;
import com.zaldemex.baselib.ui.widget.pinview.OtpView;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.login.presenter.LoginPresenter;
import com.zaldemex.beebird.ui.login.view.LoginViewUtils;
import com.zaldemex.beebird.ui.login.view.LoginView;
import com.zaldemex.beebird.util.CountdownTimer;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class LoginVerifyFragment extends BaseMvpFragment<LoginView, LoginPresenter>
        implements LoginView, OnOtpCompletionListener {
    /**
     * Set from the "arg_phone" argument in parseArguments and returned to the presenter through
     * getPhone.
     */
    private String phone;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_sent_tips)
    TextView mTvSentTips;
    @BindView(R.id.ov_verify_code)
    OtpView mOvVerifyCode;
    @BindView(R.id.tv_regain)
    QMUIAlphaTextView mTvRegain;

    /**
     * Created on the first countdown and reused after that; it is stopped in onDestroyView.
     */
    private CountdownTimer countDownTimer;

    /**
     * Set by the code dialog's result callback and read by its dismiss listener, which sends them
     * and then resets all four to null.
     */
    private String pendingFirst, pendingSecond, pendingThird, pendingFourth;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews(View root) {
        ImageLoader.loadImage(this, mIvBg, R.drawable.bg_login);
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
        // The back button pops this page, going back to the login screen.
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back_white, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // Shows which phone the code was sent to, from the argument read earlier.
        mTvSentTips.setText(UIUtils.getString(R.string.login_verify_sent_to, phone));

        mOvVerifyCode.setAnimationEnable(true);
        mOvVerifyCode.setOtpCompletionListener(this);

        mTvRegain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResendDialog();
            }
        });
        // Starts the resend lockout at once, since a code has already been sent to reach this
        // page.
        startCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_verify;
    }

    private void handleLoginResult(UserInfo userInfo) {
        // hasPwd 0 sends the user to password setup unless they skipped it before for this user
        // id. Anything else opens the main activity, flagged as a fresh login, and closes this
        // activity.
        if (userInfo.getHasPwd() == 0 && !AppPrefs.isSkipSetPwdClicked(userInfo.getUserId())) {
            start(PasswordSetupFragment.newInstance());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_login_key", true);
            MainActivity.start(_mActivity, bundle);
            _mActivity.finish();
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing bundle leaves phone null, and the tips text and presenter then get null.
            phone = bundle.getString("arg_phone");
        }
    }

    public static BaseFragment newInstance(String phone) {
        LoginVerifyFragment fragment = new LoginVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean useSwipeBack() {
        return true;
    }

    @Override
    public void onLoginDone() {
        LoginViewUtils.hideLoading(this);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        handleLoginResult(userInfo);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showPhoneError(String error) {
        // An error matching the invalid-code text stays on this page: the tips line turns blue and
        // the OTP field is cleared for a new entry. Any other error opens a dialog instead.
        if (error.equals(UIUtils.getString(R.string.common_error_invalid_code))) {
            mTvSentTips.setText(UIUtils.getString(R.string.common_error_invalid_code));
            mTvSentTips.setTextColor(UIUtils.getColor(R.color.text_blue));
            mOvVerifyCode.setText("");
        } else {
            AppMessageDialogBuilder builder = new AppMessageDialogBuilder(getActivity());
            builder.setTitle(R.string.common_dialog_default_title)
                    .setMessage(UIUtils.getString(R.string.login_net_error_send_verify_regain))
                    .addAction(R.string.common_cancel, (dialog, index) -> {
                        dialog.dismiss();
                        pop();
                    })
                    .addAction(R.string.login_send_again, (dialog, index) -> {
                        dialog.dismiss();
                        presenter.loginByVerifyCode();
                    })
                    .create(R.style.AppDialog).show();
        }
    }

    @Override
    public void showTip(String tip) {
        UIUtils.toast(tip);
    }

    @Override
    public void startCountdown(String phone, String code) {
        // Parameters are not used here; the tips line is reset to the stored phone and white text,
        // which clears any earlier invalid-code message.
        startCountDown();
        UIUtils.toast(R.string.common_send_success);
        mTvSentTips.setText(UIUtils.getString(R.string.login_verify_sent_to, this.phone));
        mTvSentTips.setTextColor(UIUtils.getColor(com.just.agentweb.R.color.white));
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getPassword() {
        return LoginViewUtils.getPasswordFromView(this);
    }

    @Override
    public String getCode() {
        return mOvVerifyCode.getText().toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer with the view so its callbacks do not touch mTvRegain after the view is
        // gone.
        cancelCountDown();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    public void onOtpCompleted(String code) {
        // Fires when the OTP view is full; the presenter takes the code from getCode.
        presenter.loginByVerifyCode();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    private void showResendDialog() {
        WebCodeDialogBuilder builder = new WebCodeDialogBuilder(_mActivity);
        builder.setListener(new WebCodeDialogBuilder.WebCodeResultListener() {
            @Override
            public void onResult(QMUIDialog dialog, String vendor, String firstCode, String shapeCode, String fourthCode) {
                dialog.dismiss();
                // Only stores the result; the SMS request itself runs in the dismiss listener
                // below.
                pendingFirst = vendor;
                pendingSecond = firstCode;
                pendingThird = shapeCode;
                pendingFourth = fourthCode;
            }
        });
        Dialog dialog = builder.create(R.style.AppDialog);
        // Request a new SMS code once the dialog closes with a result, then clear the pending values
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog without a result leaves the second and third values null, so
                // no SMS request is sent. The reset then clears any values from this round.
                if (pendingSecond != null && pendingThird != null) {
                    presenter.sendLoginSmsCode(pendingFirst, pendingSecond, pendingThird, pendingFourth);
                }
                pendingFirst = null;
                pendingSecond = null;
                pendingThird = null;
                pendingFourth = null;
            }
        });
        dialog.show();
    }

    private void startCountDown() {
        mTvRegain.setEnabled(false);
        // mTvRegain is disabled on every call, and the single timer is started again rather than
        // replaced.
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(60L) {
                @Override
                public void onTick(long tick) {
                    // Each tick shows the remaining count in the link text; onFinish re-enables
                    // the link and sets its text back to the resend label.
                    mTvRegain.setText(UIUtils.getString(R.string.verify_code_countdown_text2, String.valueOf(tick)));
                }

                @Override
                public void onFinish() {
                    mTvRegain.setEnabled(true);
                    mTvRegain.setText(R.string.login_verify_code_resend);
                }
            };
        }
        countDownTimer.start();
    }
}
