/*
 * Binds the top bar, phone text and action button of PhoneDisplayFragment from the given root
 * view, and sets them back to null on unbind.
 */
package com.zaldemex.beebird.ui.my.modifypwd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PhoneDisplayFragment_ViewBinding implements Unbinder {
  private PhoneDisplayFragment target;

  @UiThread
  public PhoneDisplayFragment_ViewBinding(PhoneDisplayFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneDisplayFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.tvPhone = null;
    target.mBtnAction = null;
  }
}
