/*
 * Runs an SMS code step: it shows which phone a code went to, collects the code in an OTP field
 * and hands it to ChangePhonePresenter. The action argument (1, 2 or 3) picks the SMS code type
 * and what happens after a successful check. Resending goes through a captcha dialog whose result
 * is kept in fields and sent when the dialog closes. A single reusable 60-second CountdownTimer
 * locks the resend link. The presenter reports back through the ChangePhoneView callbacks, and the
 * fragment exposes the phone and entered code through getPhone and getCode.
 */
package com.zaldemex.beebird.ui.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.ui.widget.pinview.OnOtpCompletionListener;
import com.zaldemex.baselib.ui.widget.pinview.OtpView;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.http.business.SmsCodeType;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.my.modifyphone.NewPhoneInputFragment;
import com.zaldemex.beebird.ui.my.modifypwd.NewPwdInputFragment;
import com.zaldemex.beebird.ui.my.phonepresenter.ChangePhonePresenter;
import com.zaldemex.beebird.ui.my.phoneview.ChangePhoneView;
import com.zaldemex.beebird.util.CountdownTimer;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class AccountPhoneVerifyFragment extends BaseMvpFragment<ChangePhoneView, ChangePhonePresenter> implements ChangePhoneView, OnOtpCompletionListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.ov_verify_code)
    OtpView mOvVerifyCode;
    @BindView(R.id.tv_send_tips)
    TextView mTvSentTips;
    @BindView(R.id.tv_regain)
    QMUIAlphaTextView mTvRegain;
    private CountdownTimer mCountDownTimer;
    /**
     * Result of the most recent captcha dialog. onResult sets it, and that dialog's dismiss
     * listener uses it and then clears it.
     */
    private String captchaTicket;
    private String captchaRand;
    private String captchaSig;
    private String captchaSession;
    /**
     * 1 sends and checks CHANGE_PWD codes, then opens NewPwdInputFragment. 2 does the same with
     * CHANGE_PHONE, then opens NewPhoneInputFragment. 3 sends CHANGE_PHONE codes but submits
     * through presenter.changePhone. Any other value makes no request.
     */
    private int action;
    private String phone;
    /**
     * The entered code, stored when the OTP field completes; action 1 also passes it to
     * NewPwdInputFragment.
     */
    private String verifyCode;

    /**
     * type becomes the action field, and phone is shown in the sent-code tips.
     */
    public static BaseFragment newInstance(int type, String phone) {
        AccountPhoneVerifyFragment fragment = new AccountPhoneVerifyFragment();
        Bundle args = new Bundle();
        args.putInt("arg_action", type);
        args.putString("arg_phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean useSwipeBack() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the timer so its ticks no longer write to mTvRegain after the view is gone; the
        // timer object is kept for reuse.
        stopCountDown();
    }

    private void stopCountDown() {
        if (null != mCountDownTimer) {
            mCountDownTimer.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_change_phone_verify;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // Without arguments, action stays 0, so no SMS or verify request is ever made, and phone
        // stays null.
        if (null != arguments) {
            action = arguments.getInt("arg_action");
            phone = arguments.getString("arg_phone");
        }
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.mt_toolbar_bg));
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(R.string.app_verify_title);
        mTopbar.addLeftImageButton(R.drawable.ic_nav_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());
        mTopbar.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));

        mTvSentTips.setText(UIUtils.getString(R.string.app_sent_code, phone));
        mOvVerifyCode.setAnimationEnable(true);
        mOvVerifyCode.setOtpCompletionListener(this);

        // A resend needs a captcha first; the SMS is requested only after the captcha dialog
        // closes.
        mTvRegain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaptchaDialog();
            }
        });

        // The resend link starts in its 60-second countdown as soon as the screen opens.
        startCountDown();
    }

    private void showCaptchaDialog() {
        WebCodeDialogBuilder codeDlg = new WebCodeDialogBuilder(_mActivity);
        codeDlg.setListener(new WebCodeDialogBuilder.WebCodeResultListener() {
            @Override
            public void onResult(QMUIDialog dialog, String ticket, String rand, String sig, String session) {
                // Dismissing fires the dismiss listener below, which sends the SMS using the
                // values stored here.
                dialog.dismiss();

                captchaTicket = ticket;
                captchaRand = rand;
                captchaSig = sig;
                captchaSession = session;
            }
        });
        Dialog dlg = codeDlg.create(R.style.mdFullScreenDialog);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal runs this, but only one that followed a captcha result (rand and
                // sig set) sends an SMS. The type depends on action: 1 uses CHANGE_PWD, and 2 and
                // 3 use CHANGE_PHONE.
                if (null != captchaRand && null != captchaSig) {
                    switch (action) {
                        case 1:
                            presenter.sendSms(SmsCodeType.CHANGE_PWD.getCode(), captchaTicket, captchaRand, captchaSig, captchaSession);
                            break;
                        case 2:
                            presenter.sendSms(SmsCodeType.CHANGE_PHONE.getCode(), captchaTicket, captchaRand, captchaSig, captchaSession);
                            break;
                        case 3:
                            presenter.sendSms(SmsCodeType.CHANGE_PHONE.getCode(), captchaTicket, captchaRand, captchaSig, captchaSession);
                            break;
                        default:
                            break;
                    }
                }

                // Clearing the result means a later dialog closed without solving the captcha
                // cannot resend with old values.
                captchaTicket = null;
                captchaRand = null;
                captchaSig = null;
                captchaSession = null;
            }
        });
        dlg.show();
    }

    private void startCountDown() {
        // The timer is made once and reused; each call restarts it, including after a successful
        // resend in navigateToVerify.
        if (null == mCountDownTimer) {
            mCountDownTimer = new CountdownTimer(60) {
                @Override
                public void onTick(long remainingSeconds) {
                    // The link stays unclickable on every tick while the countdown runs.
                    mTvRegain.setClickable(false);
                    mTvRegain.setText(highlightDigits(UIUtils.getString(R.string.app_sent_sms_count, String.valueOf(remainingSeconds))));
                }

                @Override
                public void onFinish() {
                    // When the count ends, the link becomes clickable again and shows the resend
                    // text in the accent color.
                    mTvRegain.setClickable(true);
                    mTvRegain.setText(R.string.app_regain_verify_code);
                    mTvRegain.setTextColor(UIUtils.getColor(R.color.colorAccent));
                }
            };
        }

        mCountDownTimer.start();
    }

    // Colors the leading run of digits apart from the rest; a text made only of digits gets the second color throughout
    private SpannableString highlightDigits(String text) {
        // Example: for "59s" the loop stops at 's' with digitEnd 2, so characters 0–1 get
        // colorAccent and the rest get color_text_dark. A text starting with a non-digit gets
        // digitEnd 0 and is dark throughout.
        SpannableString spannable = new SpannableString(text);
        int digitEnd = 0;
        while (digitEnd < text.length() && CommonUtils.isNumber(String.valueOf(text.charAt(digitEnd)))) {
            digitEnd++;
        }
        if (digitEnd >= text.length()) {
            digitEnd = 0;
        }
        spannable.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.colorAccent)), 0, digitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_text_dark)), digitEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void navigateToVerify(String origin, String phone) {
        // A successful send restarts the 60-second lock and puts the tips back in the normal
        // color. The text uses the phone from the arguments, not the phone parameter.
        startCountDown();

        UIUtils.toast(R.string.app_sent_successful);
        mTvSentTips.setText(UIUtils.getString(R.string.app_sent_code, this.phone));
        mTvSentTips.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black60));
    }

    @Override
    public void onOtpCompleted(String otp) {
        // The code is read back from the field rather than from the otp argument, and kept for
        // getCode and for the next screen.
        verifyCode = mOvVerifyCode.getText().toString();

        requestVerifyCode();
    }

    private void requestVerifyCode() {
        // Actions 1 and 2 check the code against their SMS type; action 3 goes straight to
        // presenter.changePhone.
        switch (action) {
            case 1:
                presenter.verifyCode(SmsCodeType.CHANGE_PWD.getCode());
                break;
            case 2:
                presenter.verifyCode(SmsCodeType.CHANGE_PHONE.getCode());
                break;
            case 3:
                presenter.changePhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVerifySucceeded() {
        // Only actions 1 and 2 move on from here, and action 1 passes the checked code to
        // NewPwdInputFragment.
        switch (action) {
            case 1:
                start(NewPwdInputFragment.newInstance(2, null, verifyCode));
                break;

            case 2:
                start(NewPhoneInputFragment.newInstance());
                break;
            default:
                break;

        }
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void onChangeSucceeded() {
        // After the done tip finishes, the fragment returns to AccountSettingFragment.
        showDoneTipWithCallback(false, "更换成功", new BaseActivity.DoneCallback() {
            @Override
            public void onFinished() {
                popTo(AccountSettingFragment.class, false);
            }
        });
    }

    @Override
    public void showVerifyError(String error) {
        // The code-limit message only gets a fail tip. Any other error opens a dialog: cancel
        // leaves this screen, and confirm repeats requestVerifyCode with the same stored code.
        if (error.equals(UIUtils.getString(R.string.app_code_limit))) {
            showFailTip(false, error);
        } else {
            new AppMessageDialogBuilder(getActivity())
                    .setTitle(R.string.app_dlg_title)
                    .setMessage(UIUtils.getString(R.string.app_sent_failed_tips))
                    .addAction(R.string.app_cancel, (dialog, index) -> {
                        dialog.dismiss();
                        pop();
                    })
                    .addAction(R.string.app_sure, (dialog, index) -> {
                        dialog.dismiss();
                        requestVerifyCode();
                    })
                    .create(R.style.mdFullScreenDialog).show();
        }
    }

    @Override
    public String getCode() {
        return verifyCode;
    }

    @Override
    public void hideLoading() {
        // Loading is shown as a tip, so hiding it dismisses that tip.
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showToast(String msg) {
        UIUtils.toast(msg);
    }

    @Override
    public void showChangeError(String error) {
        showFailTip(false, error);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard the OTP field may have opened once another fragment covers this one.
        hideSoftInput();
    }

    @Override
    protected ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter();
    }
}
