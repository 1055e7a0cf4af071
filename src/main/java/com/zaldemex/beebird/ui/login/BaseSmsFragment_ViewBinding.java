/*
 * Connects BaseSmsFragment's annotated fields and click handler to a view tree, and can undo that.
 * The constructor looks up every view by id and fails with a message naming the field if a view is
 * missing or of the wrong type. It routes clicks from the code button and the Next button to
 * target.onClick. unbind clears the fields and the listeners and may run only once.
 */
package com.zaldemex.beebird.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class BaseSmsFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this field, and null afterwards marks the binding as released.
     */
    private BaseSmsFragment target;

    /**
     * Kept only so that unbind can remove the click listener set on this view.
     */
    private View verifyCodeView;
    private View nextView;

    @UiThread
    public BaseSmsFragment_ViewBinding(final BaseSmsFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
        target.tvTop_prompt = Utils.findRequiredViewAsType(source, R.id.tv_sms_top_prompt, "field 'tvTop_prompt'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", FixedEditText.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", FixedEditText.class);

        View view;
        // Uses findRequiredView then castView instead of a single typed lookup, because the same
        // View is also needed to attach the listener.
        view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'mTvVerifyCode' and method 'onClick'");
        target.mTvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'mTvVerifyCode'", QMUIRoundButton.class);
        verifyCodeView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so one tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", QMUIRoundButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseSmsFragment target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.ivTopIcon = null;
        target.tvTop_prompt = null;
        target.mEtPhone = null;
        target.mEtVerifyCode = null;
        target.mTvVerifyCode = null;
        target.mBtnNext = null;

        verifyCodeView.setOnClickListener(null);
        verifyCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
