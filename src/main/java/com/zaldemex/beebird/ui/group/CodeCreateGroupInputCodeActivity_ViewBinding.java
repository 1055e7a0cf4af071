/*
 * Binds the top bar, the code field and the error text of CodeCreateGroupInputCodeActivity by
 * resource id, and clears those fields on unbind. The constructor must run before the activity
 * reads them.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.pinview.OtpView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CodeCreateGroupInputCodeActivity_ViewBinding implements Unbinder {
  private CodeCreateGroupInputCodeActivity target;

  @UiThread
  public CodeCreateGroupInputCodeActivity_ViewBinding(CodeCreateGroupInputCodeActivity target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // ovInputCode must be an OtpView in the layout. Any other type or a missing id throws here.
    target.ovInputCode = Utils.findRequiredViewAsType(source, R.id.ov_input_code, "field 'ovInputCode'", OtpView.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tvCodeError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeCreateGroupInputCodeActivity target = this.target;
    // unbind works once, and calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.ovInputCode = null;
    target.tvCodeError = null;
  }
}
