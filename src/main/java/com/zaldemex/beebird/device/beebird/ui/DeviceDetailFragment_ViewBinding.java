/*
 * Connects the device detail fragment's view fields to the inflated layout and routes taps on four
 * views to the fragment's single onClick method. Each tap goes through a listener that drops rapid
 * repeat taps. The constructor fills all fields and keeps each tappable view in a field of its
 * own. unbind then clears every field, removes the four listeners and clears the kept views,
 * throwing if bindings were already cleared.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; set to null there, which makes a second unbind
   * fail.
   */
  private DeviceDetailFragment target;

  /**
   * The talk-with-device view, kept so unbind can remove its listener; the other three view fields
   * below serve the same purpose for the map controls.
   */
  private View startTalkWithDeviceView;

  private View mapIconLocateSelfView;

  private View mapIconLocateDeviceView;

  private View mapIconSwitchTypeView;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong type
   * throws, naming the field in the message.
   */
  @UiThread
  public DeviceDetailFragment_ViewBinding(final DeviceDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each field is looked up and cast to the declared type in one step; these views take no click
    // listener.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.topContainerLayout = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topContainerLayout'", RelativeLayout.class);
    target.llScrollLayout = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'llScrollLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.scrollTopLayoutBottomBg = Utils.findRequiredViewAsType(source, R.id.rl_scroll_top_layout_bottom_bg, "field 'scrollTopLayoutBottomBg'", RelativeLayout.class);
    target.scrollTopLayoutTopBg = Utils.findRequiredViewAsType(source, R.id.ll_scroll_top_layout_top_bg, "field 'scrollTopLayoutTopBg'", LinearLayout.class);
    target.layoutBigAvatar = Utils.findRequiredViewAsType(source, R.id.layout_big_avatar, "field 'layoutBigAvatar'", QMUIRelativeLayout.class);
    target.ivDeviceBigAvatar = Utils.findRequiredViewAsType(source, R.id.iv_device_big_avatar, "field 'ivDeviceBigAvatar'", QMUIRadiusImageView.class);
    target.ivIsDevice = Utils.findRequiredViewAsType(source, R.id.iv_is_device, "field 'ivIsDevice'", ImageView.class);
    target.deviceUserName = Utils.findRequiredViewAsType(source, R.id.tv_device_user_name, "field 'deviceUserName'", TextView.class);
    target.deviceUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_device_update_time, "field 'deviceUpdateTime'", TextView.class);
    target.ivDeviceStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_status_icon, "field 'ivDeviceStatusIcon'", ImageView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.ivDevicePowerIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_power_icon, "field 'ivDevicePowerIcon'", ImageView.class);
    target.tvDevicePower = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'tvDevicePower'", TextView.class);
    // Fetched as a plain view first so the same reference can be cast for the field and also given
    // a listener.
    view = Utils.findRequiredView(source, R.id.start_talk_with_device_layout, "field 'startTalkWithDeviceLayout' and method 'onClick'");
    target.startTalkWithDeviceLayout = Utils.castView(view, R.id.start_talk_with_device_layout, "field 'startTalkWithDeviceLayout'", LinearLayout.class);
    startTalkWithDeviceView = view;
    // All four tappable views call the same onClick, so the fragment must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The distance and right-side time text views are display fields only.
    target.layoutRightDistance = Utils.findRequiredViewAsType(source, R.id.layout_right_distance, "field 'layoutRightDistance'", LinearLayout.class);
    target.deviceLocationDistance = Utils.findRequiredViewAsType(source, R.id.tv_device_location_distance, "field 'deviceLocationDistance'", TextView.class);
    target.deviceUpdateTimeRight = Utils.findRequiredViewAsType(source, R.id.tv_device_update_time_right, "field 'deviceUpdateTimeRight'", TextView.class);
    // The locate-self map control, set up the same way as the talk view: cast, kept and wired to
    // onClick.
    view = Utils.findRequiredView(source, R.id.map_icon_locate_self, "field 'mapIconLocateSelf' and method 'onClick'");
    target.mapIconLocateSelf = Utils.castView(view, R.id.map_icon_locate_self, "field 'mapIconLocateSelf'", ImageView.class);
    mapIconLocateSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The locate-device map control, also routed to the shared onClick.
    view = Utils.findRequiredView(source, R.id.map_icon_locate_device, "field 'mapIconLocateDevice' and method 'onClick'");
    target.mapIconLocateDevice = Utils.castView(view, R.id.map_icon_locate_device, "field 'mapIconLocateDevice'", ImageView.class);
    mapIconLocateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_icon_switch_type, "field 'mapIconSwitchType' and method 'onClick'");
    // This control is cast as a LinearLayout, not an ImageView, so the layout must declare it with
    // a compatible type.
    target.mapIconSwitchType = Utils.castView(view, R.id.map_icon_switch_type, "field 'mapIconSwitchType'", LinearLayout.class);
    mapIconSwitchTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must not run twice: the target is taken and cleared first, so a repeat call throws instead of
   * clearing null fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the fragment no longer holds views of the layout.
    target.mTopbar = null;
    target.mapView = null;
    target.topContainerLayout = null;
    target.llScrollLayout = null;
    target.recyclerView = null;
    target.scrollTopLayoutBottomBg = null;
    target.scrollTopLayoutTopBg = null;
    target.layoutBigAvatar = null;
    target.ivDeviceBigAvatar = null;
    target.ivIsDevice = null;
    target.deviceUserName = null;
    target.deviceUpdateTime = null;
    target.ivDeviceStatusIcon = null;
    target.tvDeviceStatus = null;
    target.ivDevicePowerIcon = null;
    target.tvDevicePower = null;
    target.startTalkWithDeviceLayout = null;
    target.layoutRightDistance = null;
    target.deviceLocationDistance = null;
    target.deviceUpdateTimeRight = null;
    target.mapIconLocateSelf = null;
    target.mapIconLocateDevice = null;
    target.mapIconSwitchType = null;

    // The four listeners are removed before the kept views are cleared, dropping each view's
    // reference back to the fragment.
    startTalkWithDeviceView.setOnClickListener(null);
    startTalkWithDeviceView = null;
    mapIconLocateSelfView.setOnClickListener(null);
    mapIconLocateSelfView = null;
    mapIconLocateDeviceView.setOnClickListener(null);
    mapIconLocateDeviceView = null;
    mapIconSwitchTypeView.setOnClickListener(null);
    mapIconSwitchTypeView = null;
  }
}
