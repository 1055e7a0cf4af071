/*
 * Copies the views of a DeviceWifiAndNetSetFragment layout into the fragment's fields and routes
 * clicks on the three row layouts to its onViewClicked. The constructor keeps each clickable row
 * so that unbind can detach its listener. unbind clears all fields and can run only once.
 */
package com.zaldemex.beebird.device.beebird.ui;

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

public class DeviceWifiAndNetSetFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, where it is set to null to mark the bindings as cleared.
   */
  private DeviceWifiAndNetSetFragment target;

  /**
   * This field and the two that follow are kept only so that unbind can remove the click listeners
   * from the rows.
   */
  private View llFirstNetTypeView;

  private View llMobileNetworkView;

  private View llWifiSettingView;

  @UiThread
  public DeviceWifiAndNetSetFragment_ViewBinding(DeviceWifiAndNetSetFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.firstNetTypeValue = Utils.findRequiredViewAsType(source, R.id.first_net_type_value, "field 'firstNetTypeValue'", TextView.class);
    // The description names both the field and the click method, so a missing id reports both
    // bindings in its error.
    view = Utils.findRequiredView(source, R.id.ll_first_net_type, "field 'llFirstNetType' and method 'onViewClicked'");
    target.llFirstNetType = Utils.castView(view, R.id.ll_first_net_type, "field 'llFirstNetType'", LinearLayout.class);
    llFirstNetTypeView = view;
    // The debouncing listener drops rapid repeat taps, and each row forwards the tapped view, so
    // the fragment can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The value text views get no listener, so unbind only nulls them.
    target.mobileNetworkValue = Utils.findRequiredViewAsType(source, R.id.mobile_network_value, "field 'mobileNetworkValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mobile_network, "field 'llMobileNetwork' and method 'onViewClicked'");
    target.llMobileNetwork = Utils.castView(view, R.id.ll_mobile_network, "field 'llMobileNetwork'", LinearLayout.class);
    llMobileNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wifi_setting, "field 'llWifiSetting' and method 'onViewClicked'");
    target.llWifiSetting = Utils.castView(view, R.id.ll_wifi_setting, "field 'llWifiSetting'", LinearLayout.class);
    llWifiSettingView = view;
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
    DeviceWifiAndNetSetFragment target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.firstNetTypeValue = null;
    target.llFirstNetType = null;
    target.mobileNetworkValue = null;
    target.llMobileNetwork = null;
    target.llWifiSetting = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    llFirstNetTypeView.setOnClickListener(null);
    llFirstNetTypeView = null;
    llMobileNetworkView.setOnClickListener(null);
    llMobileNetworkView = null;
    llWifiSettingView.setOnClickListener(null);
    llWifiSettingView = null;
  }
}
