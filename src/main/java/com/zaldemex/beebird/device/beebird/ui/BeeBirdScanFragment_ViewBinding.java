/*
 * Connects the scan fragment's four view fields to the inflated layout and sends taps on the help
 * text to the fragment's onClick through a listener that drops rapid repeat taps. unbind reverses
 * this, clearing the fields and the listener, and throws if called a second time.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.widget.WaterRippleView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class BeeBirdScanFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; set to null there, which makes a second unbind
   * fail.
   */
  private BeeBirdScanFragment target;

  /**
   * Kept so unbind can remove its click listener after the target field is cleared.
   */
  private View tvScanHelpView;

  @UiThread
  public BeeBirdScanFragment_ViewBinding(final BeeBirdScanFragment target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.waterRippleView = Utils.findRequiredViewAsType(source, R.id.water_ripple_view, "field 'waterRippleView'", WaterRippleView.class);
    target.tvScanCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_count, "field 'tvScanCount'", TextView.class);
    // A missing view id throws with the field and method names in the message rather than leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.tv_scan_help, "field 'tvScanHelp' and method 'onClick'");
    target.tvScanHelp = Utils.castView(view, R.id.tv_scan_help, "field 'tvScanHelp'", TextView.class);
    tvScanHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeBirdScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.waterRippleView = null;
    target.tvScanCount = null;
    target.tvScanHelp = null;

    // Removing the listener drops the view's reference to the fragment.
    tvScanHelpView.setOnClickListener(null);
    tvScanHelpView = null;
  }
}
