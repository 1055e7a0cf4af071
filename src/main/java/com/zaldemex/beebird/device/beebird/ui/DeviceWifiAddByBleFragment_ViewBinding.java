/*
 * Links the fragment's annotated fields to views in its inflated layout and wires the two
 * clickable views to onViewClicked through debouncing listeners. The constructor looks up each
 * view by id and casts it to the field's type, failing if one is missing or has another type.
 * unbind reverses this by nulling every field and detaching both listeners, and it may run only
 * once.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceWifiAddByBleFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its null value afterwards is how a second unbind is detected.
   */
  private DeviceWifiAddByBleFragment target;

  /**
   * Kept only so that unbind can remove the listener attached to it.
   */
  private View notConnWifiView;

  private View layoutCurWifiView;

  @UiThread
  public DeviceWifiAddByBleFragment_ViewBinding(final DeviceWifiAddByBleFragment target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    View view;
    // Looked up once as a plain View so that the same instance can be cast for the field and also
    // given the click listener; the description text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_phone_cur_not_conn_wifi, "field 'tvPhoneCurNotConnWifi' and method 'onViewClicked'");
    target.tvPhoneCurNotConnWifi = Utils.castView(view, R.id.tv_phone_cur_not_conn_wifi, "field 'tvPhoneCurNotConnWifi'", TextView.class);
    notConnWifiView = view;
    // Each tap is forwarded with the tapped view, so onViewClicked tells the two views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCurWifiRssi = Utils.findRequiredViewAsType(source, R.id.iv_cur_wifi_rssi, "field 'ivCurWifiRssi'", ImageView.class);
    target.tvCurWifiName = Utils.findRequiredViewAsType(source, R.id.tv_cur_wifi_name, "field 'tvCurWifiName'", TextView.class);
    target.tvCurWifiIsAdded = Utils.findRequiredViewAsType(source, R.id.tv_cur_wifi_is_added, "field 'tvCurWifiIsAdded'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_cur_wifi, "field 'layoutCurWifi' and method 'onViewClicked'");
    target.layoutCurWifi = Utils.castView(view, R.id.layout_cur_wifi, "field 'layoutCurWifi'", RelativeLayout.class);
    layoutCurWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvNearbyWifiList = Utils.findRequiredViewAsType(source, R.id.rv_nearby_wifi_list, "field 'rvNearbyWifiList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceWifiAddByBleFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvPhoneCurNotConnWifi = null;
    target.ivCurWifiRssi = null;
    target.tvCurWifiName = null;
    target.tvCurWifiIsAdded = null;
    target.rightArrow = null;
    target.layoutCurWifi = null;
    target.rvNearbyWifiList = null;

    // Removing the listeners drops their captured reference to the fragment once the views are
    // released.
    notConnWifiView.setOnClickListener(null);
    notConnWifiView = null;
    layoutCurWifiView.setOnClickListener(null);
    layoutCurWifiView = null;
  }
}
