/*
 * Screen where the user enters a new phone number; the action button is enabled only while
 * checkPhone accepts the text. Tapping it opens a web captcha dialog. Its listener stores the
 * captcha results in the four fields and closes the dialog, and the dismiss listener then sends
 * the change-phone SMS request if rand and sig came back. The dismiss listener clears the fields
 * every time. On success the screen opens verification for the number; on failure it shows a
 * message chosen from the error number.
 */
package com.zaldemex.beebird.ui.my.modifyphone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.business.SmsCodeType;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.my.AccountPhoneVerifyFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NewPhoneInputFragment extends BaseFragment {
    private static final String TAG = NewPhoneInputFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_phone)
    FixedEditText etPhone;
    @BindView(R.id.btn_action)
    TextView mBtnAction;

    /**
     * These four fields carry one captcha result from the dialog's result listener to its dismiss
     * listener, and nothing else uses them.
     */
    private String captchaTicket;
    private String captchaRand;
    private String captchaSession;
    private String captchaSig;

    private void showVerifyDialog() {
        WebCodeDialogBuilder qmuiDialogBuilder = new WebCodeDialogBuilder(_mActivity);
        qmuiDialogBuilder.setListener((dialog, ticket, rand, sig, captchaSession) -> {
            // dismiss() runs before the fields are set, and the dismiss listener below reads them.
            // This order works because Android delivers the dismiss callback through a posted
            // message, after this lambda returns.
            dialog.dismiss();
            captchaTicket = ticket;
            captchaRand = rand;
            captchaSig = sig;
            this.captchaSession = captchaSession;
        });
        Dialog dialog = qmuiDialogBuilder.create(R.style.QMUI_Dialog);
        dialog.setOnDismissListener(dialog1 -> {
            // Closing the dialog without finishing the captcha leaves rand and sig null, so no SMS
            // is sent; ticket and session are not checked.
            if (captchaRand != null && captchaSig != null) {
                sendSmsCode(captchaTicket, captchaRand, captchaSig, captchaSession);
            }
            // The fields are cleared whether or not a request went out, so the next dialog starts
            // empty and an old result is never sent twice.
            this.captchaTicket = null;
            this.captchaRand = null;
            this.captchaSig = null;
            this.captchaSession = null;
        });
        dialog.show();
    }

    public static BaseFragment newInstance() {
        NewPhoneInputFragment fragment = new NewPhoneInputFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_phone;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard whenever this screen stops being the visible one.
        hideSoftInput();
    }

    @Override
    protected void initViews(View view) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.fg_white_0));
        mTopbar.setTitle(R.string.new_phone);
        mTopbar.addLeftImageButton(R.drawable.ic_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
        // Sets the starting button state from whatever text the field already holds.
        mBtnAction.setEnabled(CommonUtils.checkPhone(etPhone.getText().toString()));
        // Limits the input to 11 characters.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBtnAction.setEnabled(CommonUtils.checkPhone(etPhone.getText().toString()));
            }
        });
        mBtnAction.setOnClickListener(v -> {
            showVerifyDialog();
        });
    }

    @SuppressLint("CheckResult")
    private void sendSmsCode(String ticket, String rand, String sig, String session) {
        // The number is checked again here because the text can change while the captcha dialog is
        // open.
        String phone = etPhone.getText().toString();
        if (!CommonUtils.checkPhone(phone)) {
            return;
        }
        ApiProvider.getService().sendSms(phone, SmsCodeType.CHANGE_PHONE.getCode(), ticket, rand, sig, session)
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> {
                    // The loading tip shows once the request is subscribed, and both outcome
                    // branches dismiss it.
                    showDefaultLoading();
                })
                .subscribe(o -> {
                    Logger.d(TAG, "send sms success, result = " + o);
                    dismissTip();
                    start(AccountPhoneVerifyFragment.newInstance(3, phone));
                }, throwable -> {
                    Logger.e(TAG, "send sms failed," + throwable.getMessage());
                    dismissTip();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        // Error number 7 gets its own message. Other API errors are looked up in
                        // ErrorMessages, and non-API failures are shown as network errors.
                        if (apiException.getErrno() == 7) {
                            showFailTip(false, UIUtils.getString(R.string.email_already_in_use));
                            return;
                        }
                        showFailTip(false, UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                    } else {
                        showFailTip(false, UIUtils.getString(R.string.app_network_error));
                    }
                });
    }
}
