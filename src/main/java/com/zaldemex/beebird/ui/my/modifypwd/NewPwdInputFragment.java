/*
 * Lets the user enter a new password and submits it by one of two routes. The route is chosen by
 * actionType: changePasswordWithOld with the old password, or changePassword with an SMS
 * verification code. Input is checked for emptiness, a length of 8 to 16 and letters and digits
 * before any request is sent. On success, the cached UserInfo is marked as having a password and
 * given the returned token. A success tip is then shown, and its callback pops back to
 * AccountSettingFragment. newInstance stores the type and credentials under the arg_* keys, and
 * parseArguments reads those keys back from savedInstanceState.
 */
package com.zaldemex.beebird.ui.my.modifypwd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.my.AccountSettingFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NewPwdInputFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.et_password)
    PasswordToggleEditText mEtPassword;

    @BindView(R.id.btn_action)
    TextView mBtnAction;

    /**
     * Selects the request: 1 calls changePasswordWithOld with oldPassword, and 2 calls
     * changePassword with verifyCode. Any other value passes validation and then sends nothing.
     */
    private int actionType;
    /**
     * Each credential is read only for its own action type. If the selected type's credential is
     * null, submit returns silently after validation.
     */
    private String oldPassword;
    private String verifyCode;

    /**
     * The annotation silences the lint warning about the Disposable returned by subscribe, which
     * is not stored.
     */
    @SuppressLint("CheckResult")
    private void submitNewPassword() {
        String newPassword = mEtPassword.getText().toString();
        // The checks run in order (empty, then length, then letters and digits), and each shows
        // its own toast and returns. Only the first failing rule is reported.
        if (TextUtils.isEmpty(newPassword)) {
            UIUtils.toast(UIUtils.getString(R.string.error_password_empty));
            return;
        }

        // The range is 8 to 16 characters inclusive: "abc1234" (7 characters) fails and "abc12345"
        // (8 characters) passes. The 16-character input filter in initViews keeps typed text
        // within the upper bound, and the watcher keeps the button disabled below 8.
        if (newPassword.length() < 8 || newPassword.length() > 16) {
            UIUtils.toast(UIUtils.getString(R.string.error_password_length));
            return;
        }

        if (!RegexUtils.isNumberAndLetter(newPassword)) {
            UIUtils.toast(UIUtils.getString(R.string.error_password_constitute));
            return;
        }

        // Both branches build the same pipeline; only the endpoint and the credential sent with
        // the new password differ.
        if (actionType == 1) {
            if (oldPassword != null) {
                // doOnNext runs before the subscriber's success callback, so the cached UserInfo
                // already has hasPwd set to 1 and the new token when the tip appears. With no
                // cached UserInfo, the cache update is skipped but success is still shown.
                ApiProvider.getService().changePasswordWithOld(String.valueOf(UserCache.getAccount()), oldPassword, newPassword)
                        .compose(Transformer.applyFuncAndSchedulers())
                        .doOnNext(tokenBean -> {
                            UserInfo userInfo = UserCache.getUserInfo();
                            if (userInfo != null) {
                                userInfo.setHasPwd(1);
                                userInfo.setToken(tokenBean.token);
                                UserCache.setUserInfo(userInfo);
                            }
                        })
                        .doOnSubscribe(disposable -> showDefaultLoading())
                        .subscribe(tokenBean -> {
                                    dismissTip();
                                    // Once the done tip reports completion, its callback pops the
                                    // stack back to AccountSettingFragment.
                                    showDoneTipWithCallback(false, "设置成功",
                                            (BaseActivity.DoneCallback) () -> popTo(AccountSettingFragment.class, false));
                                }, throwable -> {
                                    dismissTip();
                                    // An ApiException errno is mapped through ErrorMessages, and
                                    // anything else shows the network error. Unlike the phone
                                    // screens, no errno gets a special message here.
                                    if (throwable instanceof ApiException) {
                                        ApiException apiException = (ApiException) throwable;
                                        UIUtils.toast(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                                    } else {
                                        UIUtils.toast(UIUtils.getString(R.string.error_network));
                                    }
                                }
                        );
            }
        } else if (actionType == 2) {
            if (verifyCode != null) {
                // Same pipeline as the branch above, but calls changePassword with the SMS code
                // instead of the old password.
                ApiProvider.getService().changePassword(String.valueOf(UserCache.getAccount()), newPassword, verifyCode)
                        .compose(Transformer.applyFuncAndSchedulers())
                        .doOnNext(tokenBean -> {
                            UserInfo userInfo = UserCache.getUserInfo();
                            if (userInfo != null) {
                                userInfo.setHasPwd(1);
                                userInfo.setToken(tokenBean.token);
                                UserCache.setUserInfo(userInfo);
                            }
                        })
                        .doOnSubscribe(disposable -> showDefaultLoading())
                        .subscribe(tokenBean -> {
                            dismissTip();
                            showDoneTipWithCallback(false, "设置成功",
                                    (BaseActivity.DoneCallback) () -> popTo(AccountSettingFragment.class, false));
                        }, throwable -> {
                            dismissTip();
                            if (throwable instanceof ApiException) {
                                ApiException apiException = (ApiException) throwable;
                                UIUtils.toast(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                            } else {
                                UIUtils.toast(UIUtils.getString(R.string.error_network));
                            }
                        });
            }
        }
    }

    /**
     * Puts the type and both credentials under the arg_* keys; only the credential matching the
     * type is used on submit.
     */
    public static BaseFragment newInstance(int type, String oldPassword, String verifyCode) {
        NewPwdInputFragment fragment = new NewPwdInputFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("arg_action", type);
        fragmentArgs.putString("arg_oldpassword", oldPassword);
        fragmentArgs.putString("arg_code", verifyCode);
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the soft keyboard whenever the fragment stops being visible, so it does not stay
        // open over the next screen.
        hideSoftInput();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newpwd_intul;
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        // Reads the arg_* keys only from savedInstanceState. When it is null, the fields keep
        // their defaults of 0 and null.
        if (savedInstanceState != null) {
            actionType = savedInstanceState.getInt("arg_action");
            oldPassword = savedInstanceState.getString("arg_oldpassword");
            verifyCode = savedInstanceState.getString("arg_code");
        }
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        mTopbar.setTitle(R.string.uc_fmt_modify_pwd_title);
        mTopbar.addLeftImageButton(R.drawable.ic_back_colorful, QMUIViewHelper.generateViewId()).setOnClickListener(view -> pop());

        // The initial state only checks that some text is present. From the first edit on, the
        // watcher enables the button only at 8 or more characters.
        mBtnAction.setEnabled(mEtPassword.length() != 0);
        // Caps typed input at 16 characters, the same upper bound that submitNewPassword checks.
        mEtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBtnAction.setEnabled(s.length() >= 8);
            }
        });
        mBtnAction.setOnClickListener(view -> {
            submitNewPassword();
        });
    }
}
