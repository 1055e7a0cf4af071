/*
 * Fills the top bar, title, content and button fields of TalkGroupLockGuideFragment from the
 * inflated view by id, throwing if any is missing or of the wrong type; unbind nulls them again.
 */
package com.zaldemex.beebird.ui.talk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TalkGroupLockGuideFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws instead of repeating the clearing.
   */
  private TalkGroupLockGuideFragment target;

  @UiThread
  public TalkGroupLockGuideFragment_ViewBinding(TalkGroupLockGuideFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkGroupLockGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding is marked unbound before the fragment's fields are reset.
    this.target = null;

    target.mTopbar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.mBtnAction = null;
  }
}
