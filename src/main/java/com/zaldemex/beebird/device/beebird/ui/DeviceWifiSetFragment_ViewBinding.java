/*
 * Binds DeviceWifiSetFragment's layout views into its fields and wires both the add-wifi button
 * and the delete row to the fragment's single onClick method, which tells them apart by view id.
 * unbind clears the six fields, detaches both listeners and may be called only once.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceWifiSetFragment_ViewBinding implements Unbinder {
  private DeviceWifiSetFragment target;

  /**
   * Both clickable views are held here, not read back from the target, because unbind nulls the
   * target's fields before it detaches the listeners.
   */
  private View viewBtnBottomAddWifi;

  private View viewLlDeleteWifi;

  @UiThread
  public DeviceWifiSetFragment_ViewBinding(final DeviceWifiSetFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.rvWifiList = Utils.findRequiredViewAsType(source, R.id.rv_wifi_list, "field 'rvWifiList'", RecyclerView.class);
    target.llWifiList = Utils.findRequiredViewAsType(source, R.id.ll_wifi_list, "field 'llWifiList'", LinearLayout.class);
    // The local view is reused for both clickable views: each is looked up, cast, stored and given
    // its listener before the next. A missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_bottom_add_wifi, "field 'btnBottomAddWifi' and method 'onClick'");
    target.btnBottomAddWifi = Utils.castView(view, R.id.btn_bottom_add_wifi, "field 'btnBottomAddWifi'", TextView.class);
    viewBtnBottomAddWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_wifi, "field 'llDeleteWifi' and method 'onClick'");
    target.llDeleteWifi = Utils.castView(view, R.id.ll_delete_wifi, "field 'llDeleteWifi'", LinearLayout.class);
    viewLlDeleteWifi = view;
    // Both listeners pass the tapped view through unchanged, so onClick's switch on getId decides
    // between adding and deleting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeleteWifi = Utils.findRequiredViewAsType(source, R.id.tv_delete_wifi, "field 'tvDeleteWifi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceWifiSetFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rvWifiList = null;
    target.llWifiList = null;
    target.btnBottomAddWifi = null;
    target.llDeleteWifi = null;
    target.tvDeleteWifi = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    viewBtnBottomAddWifi.setOnClickListener(null);
    viewBtnBottomAddWifi = null;
    viewLlDeleteWifi.setOnClickListener(null);
    viewLlDeleteWifi = null;
  }
}
