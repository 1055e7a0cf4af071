/*
 * Binds the four views of OriginalPwdIputFragment from the inflated layout into its fields, and
 * clears them again on unbind. The constructor fails through findRequiredViewAsType if an id is
 * missing or holds a view of another type. unbind can succeed only once: it sets target to null,
 * so a second call throws IllegalStateException.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class OriginalPwdIputFragment_ViewBinding implements Unbinder {
  private OriginalPwdIputFragment target;

  @UiThread
  public OriginalPwdIputFragment_ViewBinding(OriginalPwdIputFragment target, View source) {
    this.target = target;

    // Each string names the field in the error message raised when that view cannot be bound.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordToggleEditText.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    target.btnForget = Utils.findRequiredViewAsType(source, R.id.btn_forget, "field 'btnForget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalPwdIputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the guard above catches any repeated unbind.
    this.target = null;

    target.mTopbar = null;
    target.mEtPassword = null;
    target.mBtnAction = null;
    target.btnForget = null;
  }
}
