/*
 * Binds AbortFragment's view fields from a root view, routes clicks on its three rows to
 * onViewClicked, and undoes both in unbind. The constructor expects a view holding every id used
 * here. unbind works once, and a second call throws.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AbortFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AbortFragment target;

  /**
   * Kept only so unbind can remove the click listeners it set on these views.
   */
  private View privacyClickListenerView;
  private View improvePlanClickListenerView;
  private View powerCenterClickListenerView;

  @UiThread
  public AbortFragment_ViewBinding(final AbortFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the id is missing or the view has
    // another type, so a layout without these views fails when binding rather than later.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.aboutAppVersionName = Utils.findRequiredViewAsType(source, R.id.about_app_version_name, "field 'aboutAppVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_privacy, "field 'llUserPrivacy' and method 'onViewClicked'");
    target.llUserPrivacy = Utils.castView(view, R.id.ll_user_privacy, "field 'llUserPrivacy'", LinearLayout.class);
    privacyClickListenerView = view;
    // DebouncingOnClickListener ignores taps that follow too closely on one it just handled, so a
    // quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_improve_plan, "field 'llUserImprovePlan' and method 'onViewClicked'");
    target.llUserImprovePlan = Utils.castView(view, R.id.ll_user_improve_plan, "field 'llUserImprovePlan'", LinearLayout.class);
    improvePlanClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_power_center, "field 'llUserPowerCenter' and method 'onViewClicked'");
    target.llUserPowerCenter = Utils.castView(view, R.id.ll_user_power_center, "field 'llUserPowerCenter'", LinearLayout.class);
    powerCenterClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbortFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail at once instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.aboutAppVersionName = null;
    target.llUserPrivacy = null;
    target.llUserImprovePlan = null;
    target.llUserPowerCenter = null;

    // The anonymous listeners capture target, so removing them stops the row views from keeping
    // the fragment reachable.
    privacyClickListenerView.setOnClickListener(null);
    privacyClickListenerView = null;
    improvePlanClickListenerView.setOnClickListener(null);
    improvePlanClickListenerView = null;
    powerCenterClickListenerView.setOnClickListener(null);
    powerCenterClickListenerView = null;
  }
}
