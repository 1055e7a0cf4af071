/*
 * Checks the current account password before either a password change or a phone-number change,
 * then moves to the step chosen by the action argument. newInstance stores the action in a Bundle,
 * parseArguments reads it back into the action field, and initViews, goForgetPage and
 * verifyPassword all branch on it. With any value other than 1 or 2, no title is set, the forget
 * link does nothing, and a successful check navigates nowhere. verifyPassword validates the text
 * locally, asks the server through checkPassword, and on success opens NewPwdInputFragment or
 * NewPhoneInputFragment.
 */
package com.zaldemex.beebird.ui.my;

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
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.my.modifyphone.NewPhoneInputFragment;
import com.zaldemex.beebird.ui.my.modifypwd.NewPwdInputFragment;
import com.zaldemex.beebird.ui.my.modifypwd.PhoneDisplayFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 验证原密码
 * <p>
 * 修改密码: 旧密码输入 -> 新密码输入 -> 操作成功提示
 * 修改手机号码: 旧密码输入 -> 新手机号码输入 -> 操作成功提示
 */
public class OriginalPwdIputFragment extends BaseFragment {

    // 修改密码
    private static final int ACTION_FORGET_PIN_1 = 1;
    // 修改手机号码
    private static final int ACTION_FORGET_PIN_2 = 2;
    // 传递的操作参数
    private static final String ARG_ACTION = "arg_action";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_password)
    PasswordToggleEditText mEtPassword;
    @BindView(R.id.btn_action)
    TextView mBtnAction;
    @BindView(R.id.btn_forget)
    TextView btnForget;

    /**
     * Step selector filled from the arguments. It stays 0 when the arguments are null, and 0
     * matches neither constant.
     */
    private int action;

    /**
     * 点击忘记密码: 修改密码时进入手机号码页面, 修改手机号码时进入反馈页面
     */
    private void goForgetPage() {
        // Only the two action constants are handled. For any other value, tapping the forget link
        // has no effect.
        if (action == ACTION_FORGET_PIN_1) {
            start(PhoneDisplayFragment.newInstance());
        } else if (action == ACTION_FORGET_PIN_2) {
            start(FeedbackFragment.newInstance());
        }
    }

    /**
     * 验证原密码, 成功后进入下一步
     */
    @SuppressLint("CheckResult")
    private void verifyPassword() {
        final String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            UIUtils.toast(UIUtils.getString(R.string.check_input_password_tips));
            return;
        }
        // Accepted length is 8 to 16 inclusive. A 7-character entry gets the rule toast, and no
        // request is sent.
        if (password.length() < 8 || password.length() > 16) {
            UIUtils.toast(UIUtils.getString(R.string.setup_password_rule_tips));
            return;
        }
        // The letter-and-digit rule is left to RegexUtils. The request is sent only when all three
        // local checks pass.
        if (!RegexUtils.isNumberAndLetter(password)) {
            UIUtils.toast(UIUtils.getString(R.string.input_password_incorrect_tips));
            return;
        }

        // 检查原Password 是否正确
        ApiProvider.getService().checkPassword(String.valueOf(UserCache.getAccount()), password)
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable1 -> showDefaultLoading())
                .subscribe(s -> {
                    // dismissTip removes the loading tip shown in doOnSubscribe. Both the success
                    // and error branches call it.
                    dismissTip();
                    // The verified password is handed on to NewPwdInputFragment. The phone branch
                    // passes nothing on.
                    if (action == ACTION_FORGET_PIN_1) {
                        // 跳转到新密码输入
                        start(NewPwdInputFragment.newInstance(1, password, null));
                    } else if (action == ACTION_FORGET_PIN_2) {
                        // 跳转到输入新手机号码
                        start(NewPhoneInputFragment.newInstance());
                    }
                }, e -> {
                    dismissTip();
                    // An ApiException gets the wrong-password toast. Every other throwable gets
                    // the generic error toast.
                    if (e instanceof ApiException) {
                        UIUtils.toast(UIUtils.getString(R.string.password_verify_error));
                    } else {
                        UIUtils.toast(R.string.doing_error_tips);
                    }
                });
    }

    /**
     * 创建实例
     *
     * @param action 确认操作步骤
     * @return 实例
     */
    public static BaseFragment newInstance(int action) {
        // The action travels in the fragment arguments under ARG_ACTION, the same key
        // parseArguments reads.
        OriginalPwdIputFragment fragment = new OriginalPwdIputFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        if (arguments != null) {
            // getInt returns 0 when the key is absent.
            action = arguments.getInt(ARG_ACTION);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_verify_pwd;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard whenever this fragment stops being visible, for example after start()
        // opens the next step.
        hideSoftInput();
    }

    @Override
    protected void initViews(View view) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.background_color));
        if (action == ACTION_FORGET_PIN_1) {
            mTopbar.setTitle(R.string.modify_pin_title);
        } else if (action == ACTION_FORGET_PIN_2) {
            mTopbar.setTitle(R.string.forget_pin_title);
        }
        // The back button pops this fragment off the stack.
        mTopbar.addLeftImageButton(R.mipmap.icon_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // 输入小于8位时, 屏蔽完成按钮功能
        mBtnAction.setEnabled((mEtPassword.length() != 0));
        // Typing is capped at 16 characters, which is the upper bound verifyPassword also checks.
        mEtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mEtPassword.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        int length = s.length();
                        // Enables the button from 8 characters on. This matches the lower bound of
                        // verifyPassword's length rule.
                        mBtnAction.setEnabled(length >= 8);
                    }
                });

        mBtnAction.setOnClickListener(v -> verifyPassword());
        btnForget.setOnClickListener(v -> goForgetPage());
    }

}
