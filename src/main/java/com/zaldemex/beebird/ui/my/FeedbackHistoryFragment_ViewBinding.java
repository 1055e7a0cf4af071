/*
 * Binds FeedbackHistoryFragment's top bar and list view to views found by id in a source layout.
 * unbind nulls both fields and the stored target.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackHistoryFragment_ViewBinding implements Unbinder {
  private FeedbackHistoryFragment target;

  @UiThread
  public FeedbackHistoryFragment_ViewBinding(FeedbackHistoryFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rvMyFeedback = Utils.findRequiredViewAsType(source, R.id.rv_my_feedback, "field 'rvMyFeedback'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackHistoryFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rvMyFeedback = null;
  }
}
