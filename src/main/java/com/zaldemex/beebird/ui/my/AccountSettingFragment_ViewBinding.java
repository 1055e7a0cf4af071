/*
 * Connects AccountSettingFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, and attaches a debouncing click listener to the six
 * clickable views that forwards to onViewClicked. unbind reverses this by nulling the fragment's
 * view fields, detaching the listeners and dropping its own references. It may run only once per
 * instance.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class AccountSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value tells a second unbind that the
     * bindings are already cleared.
     */
    private AccountSettingFragment target;

    /**
     * These six clickable views are kept only so unbind can remove the listeners attached to them.
     */
    private View viewSetUserInfoPhone;
    private View viewSetUserInfoPwd;
    private View viewBindWechat;
    private View viewUnbindWechat;
    private View viewBindXiaomi;
    private View viewUnbindXiaomi;

    /**
     * Must run on the UI thread with the fragment's inflated root. Each description string goes
     * into the error raised when a required view is missing or has the wrong type.
     */
    @UiThread
    public AccountSettingFragment_ViewBinding(AccountSettingFragment target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.tvUserInfoPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_info_phone, "field 'tvUserInfoPhone'", TextView.class);
        // Looks up the raw view and then casts it, rather than using a single typed lookup,
        // because the raw view is also needed to attach the click listener.
        view = Utils.findRequiredView(source, R.id.ll_set_user_info_phone, "field 'llSetUserInfoPhone' and method 'onViewClicked'");
        target.llSetUserInfoPhone = Utils.castView(view, R.id.ll_set_user_info_phone, "field 'llSetUserInfoPhone'", LinearLayout.class);
        viewSetUserInfoPhone = view;
        // The debouncing listener filters rapid repeat clicks. The clicked view is passed on so
        // the switch in onViewClicked can dispatch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_set_user_info_pwd, "field 'llSetUserInfoPwd' and method 'onViewClicked'");
        target.llSetUserInfoPwd = Utils.castView(view, R.id.ll_set_user_info_pwd, "field 'llSetUserInfoPwd'", LinearLayout.class);
        viewSetUserInfoPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The name text views only display data, so they get no listener.
        target.tvWechatName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'tvWechatName'", TextView.class);
        target.tvXiaomiName = Utils.findRequiredViewAsType(source, R.id.tv_xiaomi_name, "field 'tvXiaomiName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_bind_wechat, "field 'btnBindWechat' and method 'onViewClicked'");
        target.btnBindWechat = Utils.castView(view, R.id.btn_bind_wechat, "field 'btnBindWechat'", QMUIRoundButton.class);
        viewBindWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unbind_wechat, "field 'btnUnbindWechat' and method 'onViewClicked'");
        target.btnUnbindWechat = Utils.castView(view, R.id.btn_unbind_wechat, "field 'btnUnbindWechat'", QMUIRoundButton.class);
        viewUnbindWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind_xiaomi, "field 'btnBindXiaomi' and method 'onViewClicked'");
        target.btnBindXiaomi = Utils.castView(view, R.id.btn_bind_xiaomi, "field 'btnBindXiaomi'", QMUIRoundButton.class);
        viewBindXiaomi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unbind_xiaomi, "field 'btnUnbindXiaomi' and method 'onViewClicked'");
        target.btnUnbindXiaomi = Utils.castView(view, R.id.btn_unbind_xiaomi, "field 'btnUnbindXiaomi'", QMUIRoundButton.class);
        viewUnbindXiaomi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before the field is cleared, so the rest of the method
        // still reaches the fragment.
        AccountSettingFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvUserInfoPhone = null;
        target.llSetUserInfoPhone = null;
        target.llSetUserInfoPwd = null;
        target.tvWechatName = null;
        target.tvXiaomiName = null;
        target.btnBindWechat = null;
        target.btnUnbindWechat = null;
        target.btnBindXiaomi = null;
        target.btnUnbindXiaomi = null;

        // Removing the listeners drops the anonymous listener objects, which hold a reference to
        // the fragment, so the views no longer keep it reachable.
        viewSetUserInfoPhone.setOnClickListener(null);
        viewSetUserInfoPhone = null;
        viewSetUserInfoPwd.setOnClickListener(null);
        viewSetUserInfoPwd = null;
        viewBindWechat.setOnClickListener(null);
        viewBindWechat = null;
        viewUnbindWechat.setOnClickListener(null);
        viewUnbindWechat = null;
        viewBindXiaomi.setOnClickListener(null);
        viewBindXiaomi = null;
        viewUnbindXiaomi.setOnClickListener(null);
        viewUnbindXiaomi = null;
    }
}
