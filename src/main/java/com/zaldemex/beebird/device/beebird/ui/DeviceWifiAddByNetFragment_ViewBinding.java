/*
 * Copies the views of a DeviceWifiAddByNetFragment layout into the fragment's fields and routes
 * clicks on two of them to the fragment's onViewClicked. The constructor looks up each view by id
 * and casts it, and it keeps the two clickable views so that unbind can detach their listeners
 * later. unbind then clears every field, and the object becomes single-use after that.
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

public class DeviceWifiAddByNetFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs, and unbind sets it to null; a null value here means the
   * bindings are already cleared.
   */
  private DeviceWifiAddByNetFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener, because the target field alone
   * is not enough once it has been nulled.
   */
  private View tvPhoneCurNotConnWifiView;

  private View layoutCurWifiView;

  @UiThread
  public DeviceWifiAddByNetFragment_ViewBinding(DeviceWifiAddByNetFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // The description string names both the field and the method, so that a layout missing this id
    // fails with a message that points at both bindings.
    view = Utils.findRequiredView(source, R.id.tv_phone_cur_not_conn_wifi, "field 'tvPhoneCurNotConnWifi' and method 'onViewClicked'");
    target.tvPhoneCurNotConnWifi = Utils.castView(view, R.id.tv_phone_cur_not_conn_wifi, "field 'tvPhoneCurNotConnWifi'", TextView.class);
    tvPhoneCurNotConnWifiView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so
    // onViewClicked runs once per burst of taps.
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
    // The RecyclerView is bound but gets no listener, so unbind only needs to null its field.
    target.rvNearbyWifiList = Utils.findRequiredViewAsType(source, R.id.rv_nearby_wifi_list, "field 'rvNearbyWifiList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceWifiAddByNetFragment target = this.target;
    // Calling unbind a second time throws here, because the first call set target to null.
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

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment reachable.
    tvPhoneCurNotConnWifiView.setOnClickListener(null);
    tvPhoneCurNotConnWifiView = null;
    layoutCurWifiView.setOnClickListener(null);
    layoutCurWifiView = null;
  }
}
