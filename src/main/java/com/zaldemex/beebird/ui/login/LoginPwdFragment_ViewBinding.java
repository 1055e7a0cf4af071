/*
 * Connects LoginPwdFragment to its layout: it fills the phone, password, button and container
 * fields, and sends clicks on the login button and the two text links to the fragment's onClick.
 * unbind clears the fields and all three listeners, and fails if it is called twice.
 */
package com.zaldemex.beebird.ui.login;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginPwdFragment_ViewBinding implements Unbinder {
    private LoginPwdFragment target;

    private View loginClickView;
    private View forgetPasswordClickView;
    private View registerClickView;

    @UiThread
    public LoginPwdFragment_ViewBinding(final LoginPwdFragment target, View source) {
        this.target = target;

        // Each required lookup throws at bind time if its id is missing from the layout or has a
        // different view type.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", FixedEditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordToggleEditText.class);

        View view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", QMUIRoundButton.class);
        loginClickView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so one tap sends one password
        // login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mLlPwdLoginContainer = Utils.findRequiredViewAsType(source, R.id.ll_pwd_login_container, "field 'mLlPwdLoginContainer'", LinearLayout.class);

        // The two links are bound only for clicks, not stored in fields; their views are kept so
        // unbind can detach them.
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
        forgetPasswordClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        registerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPwdFragment target = this.target;
        // Calling unbind again throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtPhone = null;
        target.mEtPassword = null;
        target.mBtnLogin = null;
        target.mLlPwdLoginContainer = null;

        // Removing the listeners stops the cleared views from calling back into the fragment.
        loginClickView.setOnClickListener(null);
        loginClickView = null;
        forgetPasswordClickView.setOnClickListener(null);
        forgetPasswordClickView = null;
        registerClickView.setOnClickListener(null);
        registerClickView = null;
    }
}
