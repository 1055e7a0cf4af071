/*
 * Binds the four view fields of PhoneDisplayFragment2 and releases them again. The constructor
 * looks each field up by id in the given root view, and unbind sets them back to null.
 */
package com.zaldemex.beebird.ui.my.modifyphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PhoneDisplayFragment2_ViewBinding implements Unbinder {
  private PhoneDisplayFragment2 target;

  @UiThread
  public PhoneDisplayFragment2_ViewBinding(PhoneDisplayFragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must contain all four ids.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    target.btnPhoneUnable = Utils.findRequiredViewAsType(source, R.id.btn_phone_unable, "field 'btnPhoneUnable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneDisplayFragment2 target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.tvPhone = null;
    target.mBtnAction = null;
    target.btnPhoneUnable = null;
  }
}
