/*
 * Binds SmsVerifyFragment's phone field and next button from a source view and routes debounced
 * next-button clicks to the fragment's onClick. unbind clears both fields and the listener, and
 * throws IllegalStateException if called a second time.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SmsVerifyFragment_ViewBinding implements Unbinder {
  private SmsVerifyFragment target;

  /**
   * Kept only so unbind can remove the click listener from the next button.
   */
  private View nextView;

  @UiThread
  public SmsVerifyFragment_ViewBinding(final SmsVerifyFragment target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", FixedEditText.class);
    // Fetched as a plain View so the same reference is both cast into mBtnNext and given the
    // listener; it throws if the id is missing.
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
    SmsVerifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mBtnNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
