/*
 * Fills the view fields of a LoginVerifyFragment from a root view and later clears them. The
 * constructor looks up each of five ids under source and assigns the cast view to the matching
 * field. unbind drops the fragment reference and nulls those same fields, so the fragment no
 * longer holds the views.
 */
package com.zaldemex.beebird.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.pinview.OtpView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginVerifyFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared, which is how a second unbind is rejected.
     */
    private LoginVerifyFragment target;

    @UiThread
    public LoginVerifyFragment_ViewBinding(LoginVerifyFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent under source or the
        // view has another type, so a layout without one of these ids cannot be bound.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mIvBg'", ImageView.class);
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.mOvVerifyCode = Utils.findRequiredViewAsType(source, R.id.otp_view_verify_code, "field 'mOvVerifyCode'", OtpView.class);
        target.mTvSentTips = Utils.findRequiredViewAsType(source, R.id.tv_send_tips, "field 'mTvSentTips'", TextView.class);
        target.mTvRegain = Utils.findRequiredViewAsType(source, R.id.tv_regain_authcode, "field 'mTvRegain'", QMUIAlphaTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginVerifyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBg = null;
        target.mTopbar = null;
        target.mOvVerifyCode = null;
        target.mTvSentTips = null;
        target.mTvRegain = null;
    }
}
