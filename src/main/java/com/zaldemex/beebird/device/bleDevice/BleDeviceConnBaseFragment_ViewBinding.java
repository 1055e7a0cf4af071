/*
 * Binds each view field of a BleDeviceConnBaseFragment to the view with the matching id inside a
 * root view, and clears those fields again on unbind. BleDeviceConnBaseFragment.onCreateView
 * triggers the binding through ButterKnife.bind on the inflated root.
 */
package com.zaldemex.beebird.device.bleDevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.widget.WaterRippleView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class BleDeviceConnBaseFragment_ViewBinding implements Unbinder {
  private BleDeviceConnBaseFragment target;

  /**
   * Each lookup fails if the id is missing from source or the view has a different type, so the
   * layout must contain all seven ids with these classes.
   */
  @UiThread
  public BleDeviceConnBaseFragment_ViewBinding(BleDeviceConnBaseFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
    target.waterRippleView = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'waterRippleView'", WaterRippleView.class);
    target.foundedDeviceHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_founded_device_count, "field 'foundedDeviceHeaderLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvScanHelp = Utils.findRequiredViewAsType(source, R.id.tv_scan_help, "field 'tvScanHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceConnBaseFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the instance counts as unbound from this point
    // on.
    this.target = null;

    target.mTopbar = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.waterRippleView = null;
    target.foundedDeviceHeaderLayout = null;
    target.recyclerView = null;
    target.tvScanHelp = null;
  }
}
