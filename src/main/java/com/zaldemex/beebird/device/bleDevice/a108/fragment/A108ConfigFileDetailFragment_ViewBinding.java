/*
 * Attaches A108ConfigFileDetailFragment's recycler view and top bar from an inflated layout, and
 * detaches them again. The constructor looks up each required view by its id and expected type and
 * assigns it to the fragment's field. unbind drops the target and nulls both fields.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class A108ConfigFileDetailFragment_ViewBinding implements Unbinder {
  private A108ConfigFileDetailFragment target;

  @UiThread
  public A108ConfigFileDetailFragment_ViewBinding(A108ConfigFileDetailFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    A108ConfigFileDetailFragment target = this.target;
    // The target is cleared on the first call, so a second unbind finds null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopBar = null;
  }
}
