/*
 * Drives forms that take a phone number and an SMS code: it caps the phone at 11 characters and
 * the code at 4, enables the buttons from those lengths, runs a resend countdown on the code
 * button, and routes clicks to the subclass hooks onNextClicked and onSendCodeClicked. onCreate
 * builds the subclass's presenter and attaches this fragment as its view. The presenter then reads
 * getPhone and getPassword and calls startCountdown after a code is sent. The countdown timer is
 * shared by the click path, the phone watcher and onDestroyView, which stops it.
 */
package com.zaldemex.beebird.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.util.CountdownTimer;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.login.view.PhoneInputView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.just.agentweb.R;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;

public abstract class BaseSmsFragment<V extends PhoneInputView, P extends BasePresenter> extends BaseFragment
        implements PhoneInputView {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.iv_top_icon)
    ImageView ivTopIcon;
    @BindView(R.id.tv_sms_top_prompt)
    TextView tvTop_prompt;
    @BindView(R.id.et_phone)
    FixedEditText mEtPhone;
    @BindView(R.id.et_verify_code)
    FixedEditText mEtVerifyCode;
    @BindView(R.id.tv_verify_code)
    QMUIRoundButton mTvVerifyCode;
    @BindView(R.id.btn_next)
    QMUIRoundButton mBtnNext;

    /**
     * Created on the first countdown and reused after that; while it is null or stopped, the phone
     * watcher may re-enable the code button.
     */
    private CountdownTimer countDownTimer;
    protected P presenter;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Disables the code button, builds the timer on first use, and starts it only when it is
     * stopped, so a repeat call while it runs does not restart the count.
     */
    private void startCountDown() {
        mTvVerifyCode.setEnabled(false);

        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(60L) {
                @Override
                public void onTick(long secondsUntilFinished) {
                    mTvVerifyCode.setText(UIUtils.getString(R.string.verify_code_countdown_text, String.valueOf(secondsUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // Re-enables the button only if the phone field still holds 11 characters,
                    // then restores the normal label.
                    mTvVerifyCode.setEnabled(mEtPhone.getText().length() == 11);
                    mTvVerifyCode.setText(R.string.login_obtain_verify_code);
                }
            };
        }

        if (countDownTimer.isStopped()) {
            countDownTimer.start();
        }
    }

    @SuppressLint("CheckResult")
    protected void updateNextButtonState() {
        // Sets the state at once, because each stream below skips the value it emits on subscribe,
        // and combineLatest waits until both fields have changed. Example: phone 12345678901 with
        // code 123 leaves Next disabled; typing a fourth digit enables it.
        mBtnNext.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString())
                && mEtPhone.getText().length() == 11
                && !TextUtils.isEmpty(mEtVerifyCode.getText().toString())
                && mEtVerifyCode.getText().length() == 4);

        // Next is enabled only for an 11-digit phone number and a 4-digit code
        Observable.combineLatest(
                RxTextView.textChanges(mEtPhone).skip(1),
                RxTextView.textChanges(mEtVerifyCode).skip(1),
                (phoneStr, codeStr) ->
                        !TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11
                    && !TextUtils.isEmpty(codeStr) && codeStr.length() == 4
        ).subscribe((enabled) -> mBtnNext.setEnabled(enabled));
    }

    @Override
    public String getPhone() {
        return mEtPhone.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtVerifyCode.getText().toString();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @OnClick({R.id.tv_verify_code, R.id.btn_next})
    public void onClick(View view) {
        // Routes the two bound buttons to the subclass hooks; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_next:
                onNextClicked();
                break;
            case R.id.tv_verify_code:
                onSendCodeClicked();
                break;
        }
    }

    protected abstract void onNextClicked();
    protected abstract void onSendCodeClicked();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter is set and attached for every later
        // callback and click.
        presenter = createPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown once the views are gone, since its callbacks write to the code
        // button and read the phone field.
        cancelCountDown();
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetach();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    protected void initViews(View view) {
        // Subclasses call this first and may then retitle the top bar, whose back button pops this
        // fragment.
        StatusBarHelper.setStatusBarLightMode(_mActivity);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        mTopbar.setTitle(R.string.login_bind_phone)
                .setTextColor(UIUtils.getColor(R.color.color_text_dark));
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // These caps match the lengths of 11 and 4 that every enable check compares against.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mTvVerifyCode.setEnabled(mEtPhone.getText().length() == 11);

        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // All three must hold: 11 characters, a leading 1, and no countdown running. For
                // example, 21234567890 keeps the button disabled even at full length.
                mTvVerifyCode.setEnabled(s.length() == 11
                        && s.toString().startsWith("1")
                        && (countDownTimer == null || countDownTimer.isStopped()));
            }
        });

        updateNextButtonState();
    }

    @Override
    public void startCountdown(String phone, String credential) {
        // Both arguments are ignored; only the local countdown starts.
        startCountDown();
    }

    @Override
    public void showTip(String message) {
        UIUtils.toast(message);
    }

    @Override
    public boolean useSwipeBack() {
        return true;
    }

    protected abstract P createPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_sms;
    }
}
