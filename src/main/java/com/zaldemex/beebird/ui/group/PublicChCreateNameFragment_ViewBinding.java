/*
 * Binds the top bar, name field and action button of PublicChCreateNameFragment by id, requiring
 * each to exist with the expected type, and clears them again in unbind.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PublicChCreateNameFragment_ViewBinding implements Unbinder {
  private PublicChCreateNameFragment target;

  @UiThread
  public PublicChCreateNameFragment_ViewBinding(PublicChCreateNameFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", FixedEditText.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicChCreateNameFragment target = this.target;
    // Clearing target first means a repeated unbind throws instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mEtName = null;
    target.mBtnNext = null;
  }
}
