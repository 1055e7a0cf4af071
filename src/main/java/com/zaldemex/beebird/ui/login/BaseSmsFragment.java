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

/**
 * Shared phone-and-SMS-code form. Subclasses supply the presenter and handle the Next and
 * send-code clicks.
 */
public abstract class BaseSmsFragment<V extends PhoneInputView, P extends BasePresenter> extends BaseFragment
        implements PhoneInputView {
    @BindView(2131297233)
    QMUITopBarLayout mTopbar;
    @BindView(2131296749)
    ImageView ivTopIcon;
    @BindView(2131297355)
    TextView tvTop_prompt;
    @BindView(2131296579)
    FixedEditText mEtPhone;
    @BindView(2131296581)
    FixedEditText mEtVerifyCode;
    @BindView(2131297385)
    QMUIRoundButton mTvVerifyCode;
    @BindView(2131296434)
    QMUIRoundButton mBtnNext;

    private CountdownTimer countDownTimer;
    protected P presenter;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * The timer is built once and reused. start is skipped while it is running, so repeated calls
     * never restart the 60-second count.
     */
    private void startCountDown() {
        mTvVerifyCode.setEnabled(false);

        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(60L) {
                @Override
                public void onTick(long secondsUntilFinished) {
                    mTvVerifyCode.setText(UIUtils.getString(2131756050, String.valueOf(secondsUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // When the count ends, the button is re-enabled only if the phone field holds
                    // exactly 11 characters.
                    mTvVerifyCode.setEnabled(mEtPhone.getText().length() == 11);
                    mTvVerifyCode.setText(2131755645);
                }
            };
        }

        if (countDownTimer.isStopped()) {
            countDownTimer.start();
        }
    }

    @SuppressLint("CheckResult")
    protected void updateNextButtonState() {
        // Sets the initial state directly. Below, skip(1) drops each field's current value, and
        // combineLatest emits only after both fields have changed at least once.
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

    @OnClick({2131297385, 2131296434})
    public void onClick(View view) {
        switch (view.getId()) {
            // Dispatches by view id to the two abstract handlers. Any other id is ignored.
            case 2131296434:
                onNextClicked();
                break;
            case 2131297385:
                onSendCodeClicked();
                break;
        }
    }

    protected abstract void onNextClicked();
    protected abstract void onSendCodeClicked();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate runs.
        presenter = createPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its ticks stop writing to the button once the view is destroyed.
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
        StatusBarHelper.setStatusBarLightMode(_mActivity);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        mTopbar.setTitle(2131755631)
                .setTextColor(UIUtils.getColor(2131099736));
        mTopbar.addLeftImageButton(2131230887, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // Caps input at 11 and 4 characters, the exact lengths the enable checks require.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mTvVerifyCode.setEnabled(mEtPhone.getText().length() == 11);

        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Sending needs 11 characters starting with "1" and no countdown running.
                mTvVerifyCode.setEnabled(s.length() == 11
                        && s.toString().startsWith("1")
                        && (countDownTimer == null || countDownTimer.isStopped()));
            }
        });

        updateNextButtonState();
    }

    @Override
    public void startCountdown(String phone, String credential) {
        // Both arguments are ignored; only the countdown starts.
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
        return 2131492979;
    }
}
