/*
 * Connects LoginFragment to its layout: it finds each annotated view, stores it in the fragment's
 * field, and routes clicks on the two third-party buttons to LoginFragment.onClick. unbind undoes
 * this by clearing the fields and the listeners. It may run only once per binding.
 */
package com.zaldemex.beebird.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.indicator.PagerSlidingTabStrip;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View loginMiClickView;
    private View loginWechatClickView;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequired lookups throw if the id is missing or has the wrong type, so
        // a layout change that drops or retypes one of these views fails here at bind time.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mLlPwdLoginContainer = Utils.findRequiredViewAsType(source, R.id.ll_pwd_login_container, "field 'mLlPwdLoginContainer'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_login_mi, "field 'mBtnLoginMi' and method 'onClick'");
        target.mBtnLoginMi = Utils.castView(view, R.id.btn_login_mi, "field 'mBtnLoginMi'", QMUIAlphaImageButton.class);
        // The clicked views are kept so unbind can remove the listeners it set here.
        loginMiClickView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not start
        // two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_wechat, "field 'mBtnLoginWechat' and method 'onClick'");
        target.mBtnLoginWechat = Utils.castView(view, R.id.btn_login_wechat, "field 'mBtnLoginWechat'", QMUIAlphaImageButton.class);
        loginWechatClickView = view;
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
        LoginFragment target = this.target;
        // A second unbind call finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBg = null;
        target.mTabStrip = null;
        target.mViewPager = null;
        target.mLlPwdLoginContainer = null;
        target.mBtnLoginMi = null;
        target.mBtnLoginWechat = null;

        // Listeners are removed as well as fields nulled, so the buttons no longer reach back into
        // the fragment once the binding is cleared.
        loginMiClickView.setOnClickListener(null);
        loginMiClickView = null;
        loginWechatClickView.setOnClickListener(null);
        loginWechatClickView = null;
    }
}
