/*
 * Assigns GuideActivity's pager, bottom button and indicator fields from the layout by id, and
 * clears them again on unbind. Each lookup throws if its view is missing or of another type, and a
 * second unbind throws because the first one nulls target.
 */
package com.zaldemex.beebird.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.PointIndicator;
import com.zaldemex.beebird.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.guideViewpager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'guideViewpager'", ViewPager.class);
    target.btnBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'btnBottom'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PointIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can be nulled after the binding drops its own reference.
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideViewpager = null;
    target.btnBottom = null;
    target.indicator = null;
  }
}
