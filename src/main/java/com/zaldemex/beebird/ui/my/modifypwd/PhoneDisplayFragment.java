/*
 * Shows the signed-in user's phone number and starts the password-change flow. Tapping the action
 * button opens a web captcha dialog, and when that dialog is dismissed with a result, an SMS code
 * of type CHANGE_PWD is requested for the cached phone. The pending fields carry the captcha
 * result from the dialog's result listener to its dismiss listener, which is the only caller of
 * sendSmsCode. A successful request opens AccountPhoneVerifyFragment with argument 1, and a
 * failure shows a tip chosen from the API error number.
 */
package com.zaldemex.beebird.ui.my.modifypwd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.business.SmsCodeType;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.dialog.WebCodeDialogBuilder;
import com.zaldemex.beebird.ui.my.AccountPhoneVerifyFragment;
import com.zaldemex.beebird.util.ErrorMessages;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class PhoneDisplayFragment extends BaseFragment {
    private static final String TAG = PhoneDisplayFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.btn_action)
    TextView mBtnAction;

    /**
     * Captcha result kept between the dialog's onResult and onDismiss callbacks. The fields are
     * null whenever no unsent result is waiting.
     */
    private String pendingCaptchaId;
    private String pendingValidateId;
    private String pendingSecure;
    private String pendingSignature;

    /**
     * Creates a fresh captcha dialog on each tap. onResult only stores the values and dismisses,
     * and onDismiss decides whether to send. Cancelling the dialog therefore sends nothing.
     */
    private void showVerifyDialog() {
        final WebCodeDialogBuilder dialogBuilder = new WebCodeDialogBuilder(_mActivity);
        dialogBuilder.setListener(new WebCodeDialogBuilder.WebCodeResultListener() {
            @Override
            public void onResult(QMUIDialog dialog, String captchaId, String validateId, String secure, String signature) {
                dialog.dismiss();
                pendingCaptchaId = captchaId;
                pendingValidateId = validateId;
                pendingSecure = secure;
                pendingSignature = signature;
            }
        });
        Dialog dialog = dialogBuilder.create(R.style.BeeBird_QMUI_Dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only request the code when the dialog delivered a result
                if (pendingValidateId != null && pendingSecure != null) {
                    // Values are passed by position: captchaId as ticket, validateId as randStr,
                    // secure as appId and signature as captchaType. Only validateId and secure are
                    // checked, so the other two may be null.
                    sendSmsCode(pendingCaptchaId, pendingValidateId, pendingSecure, pendingSignature);
                }
                // Reset after every dismissal, so stale values cannot trigger a second request
                // from a later dialog that closes without a result.
                pendingCaptchaId = null;
                pendingValidateId = null;
                pendingSecure = null;
                pendingSignature = null;
            }
        });
        dialog.show();
    }

    /**
     * The arguments Bundle is left empty, because this fragment reads no arguments.
     */
    public static BaseFragment newInstance() {
        PhoneDisplayFragment fragment = new PhoneDisplayFragment();
        Bundle fragmentArgs = new Bundle();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_dislay;
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        // Uses the password-change title, matching the CHANGE_PWD code type sent in sendSmsCode.
        mTopbar.setTitle(R.string.uc_fmt_modify_pwd_title);
        mTopbar.addLeftImageButton(R.drawable.ic_back_colorful, QMUIViewHelper.generateViewId()).setOnClickListener(view -> pop());

        // UserCache must already hold user info here, since the result of getUserInfo() is
        // dereferenced without a null check.
        tvPhone.setText(UserCache.getUserInfo().getPhone());

        mBtnAction.setEnabled(true);
        mBtnAction.setOnClickListener(view -> showVerifyDialog());
    }

    /**
     * The annotation silences the lint warning about the Disposable returned by subscribe, which
     * is not stored.
     */
    @SuppressLint("CheckResult")
    private void sendSmsCode(String ticket, String randStr, String appId, String captchaType) {
        int codeType = SmsCodeType.CHANGE_PWD.getCode();
        // The loading tip is shown on subscribe and dismissed at the start of both the success
        // callback and the error callback.
        ApiProvider.getService()
                .sendSms(UserCache.getUserInfo().getPhone(), codeType, ticket, randStr, appId, captchaType)
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(response -> {
                    Logger.d(TAG, "send sms success, result = " + response);
                    dismissTip();

                    // On success, opens AccountPhoneVerifyFragment with argument 1 and the same
                    // cached phone the code was sent to.
                    start(AccountPhoneVerifyFragment.newInstance(1, UserCache.getUserInfo().getPhone()));
                }, error -> {
                    Logger.e(TAG, "send sms failed," + error.getMessage());
                    dismissTip();
                    // Only an ApiException carries an errno. Errno 7 maps to
                    // R.string.error_captcha, and other errnos go through
                    // ErrorMessages.getErrorMessageRes. Any other throwable shows the network
                    // error string.
                    if (error instanceof ApiException) {
                        ApiException exception = (ApiException) error;
                        // errno 7 has its own message
                        final int code = exception.getErrno() != 7 ?
                                ErrorMessages.getErrorMessageRes(exception.getErrno()) :
                                R.string.error_captcha;
                        showFailTip(false, UIUtils.getString(code));
                    } else {
                        showFailTip(false, UIUtils.getString(R.string.error_network));
                    }
                });
    }
}
