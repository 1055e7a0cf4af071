/*
 * Fills AccountPhoneVerifyFragment's four view fields from a root view and clears them in unbind.
 * It sets no listeners, because the fragment wires the OTP field and the resend link itself in
 * initViews. A missing or wrongly typed view throws while binding, and calling unbind again after
 * the fields are cleared throws IllegalStateException.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.pinview.OtpView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AccountPhoneVerifyFragment_ViewBinding implements Unbinder {
  private AccountPhoneVerifyFragment target;

  @UiThread
  public AccountPhoneVerifyFragment_ViewBinding(AccountPhoneVerifyFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mOvVerifyCode = Utils.findRequiredViewAsType(source, R.id.ov_verify_code, "field 'mOvVerifyCode'", OtpView.class);
    target.mTvSentTips = Utils.findRequiredViewAsType(source, R.id.tv_send_tips, "field 'mTvSentTips'", TextView.class);
    target.mTvRegain = Utils.findRequiredViewAsType(source, R.id.tv_regain, "field 'mTvRegain'", QMUIAlphaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountPhoneVerifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mOvVerifyCode = null;
    target.mTvSentTips = null;
    target.mTvRegain = null;
  }
}
