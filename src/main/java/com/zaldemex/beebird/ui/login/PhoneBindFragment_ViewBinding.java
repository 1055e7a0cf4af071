/*
 * Binds a PhoneBindFragment to the views under a source view. It looks up the top bar, both text
 * fields and both buttons by id, and routes debounced clicks on the verify-code and next buttons
 * to the fragment's onClick. unbind later undoes all of this. The constructor must run before
 * unbind, and unbind can run only once.
 */
package com.zaldemex.beebird.ui.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PhoneBindFragment_ViewBinding implements Unbinder {
  private PhoneBindFragment target;

  /**
   * Kept only so unbind can detach the click listener from the verify-code button.
   */
  private View verifyCodeView;

  private View nextView;

  @UiThread
  public PhoneBindFragment_ViewBinding(final PhoneBindFragment target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", FixedEditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", FixedEditText.class);
    // The button is fetched as a plain View first, so one reference serves both the typed cast and
    // the listener registration. findRequiredView throws if the id is missing, and the quoted text
    // names which field and method needed it.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'mTvVerifyCode' and method 'onClick'");
    target.mTvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'mTvVerifyCode'", QMUIRoundButton.class);
    verifyCodeView = view;
    // DebouncingOnClickListener ignores clicks that come too close together, so rapid taps reach
    // onClick only once.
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

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and then nulling the field makes a second unbind throw instead
    // of touching views that are already cleared.
    PhoneBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.mTvVerifyCode = null;
    target.mBtnNext = null;

    // Removing the listeners releases the anonymous classes that capture the fragment, so the
    // views no longer keep it reachable.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
