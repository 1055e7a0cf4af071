/*
 * Binds RecentGroupAndContactFragment's top bar and ViewPager fields to views in its layout.
 * Binding fails with an exception naming the field if either view is missing or of another type.
 * unbind clears both fields, and a second unbind throws IllegalStateException.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RecentGroupAndContactFragment_ViewBinding implements Unbinder {
  private RecentGroupAndContactFragment target;

  @UiThread
  public RecentGroupAndContactFragment_ViewBinding(RecentGroupAndContactFragment target,
      View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentGroupAndContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as released.
    this.target = null;

    target.mTopbar = null;
    target.mViewPager = null;
  }
}
