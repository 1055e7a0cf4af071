/*
 * Connects DevicesLocationActivity's annotated fields to the views found in the layout, and routes
 * clicks on the three map buttons to its onClick. The constructor fills the fields and installs
 * the listeners; unbind later reverses both.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DevicesLocationActivity_ViewBinding implements Unbinder {
  private DevicesLocationActivity target;

  /**
   * Each button view is kept here so unbind can detach its listener after the target's fields are
   * cleared.
   */
  private View locateSelfView;

  private View locateDeviceView;

  private View switchTypeView;

  @UiThread
  public DevicesLocationActivity_ViewBinding(final DevicesLocationActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong view type makes this lookup throw, naming the field in the
    // message.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.gao_de_map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.map_icon_locate_self, "field 'mapIconLocateSelf' and method 'onClick'");
    target.mapIconLocateSelf = Utils.castView(view, R.id.map_icon_locate_self, "field 'mapIconLocateSelf'", ImageView.class);
    locateSelfView = view;
    // Butter Knife's debouncing listener ignores quick repeat clicks, so one tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_icon_locate_device, "field 'mapIconLocateDevice' and method 'onClick'");
    target.mapIconLocateDevice = Utils.castView(view, R.id.map_icon_locate_device, "field 'mapIconLocateDevice'", ImageView.class);
    locateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_icon_switch_type, "field 'mapIconSwitchType' and method 'onClick'");
    target.mapIconSwitchType = Utils.castView(view, R.id.map_icon_switch_type, "field 'mapIconSwitchType'", LinearLayout.class);
    switchTypeView = view;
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
    DevicesLocationActivity target = this.target;
    // A second call throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mapView = null;
    target.mapIconLocateSelf = null;
    target.mapIconLocateDevice = null;
    target.mapIconSwitchType = null;

    // Removing the listeners drops the references that would otherwise keep the activity reachable
    // from these views.
    locateSelfView.setOnClickListener(null);
    locateSelfView = null;
    locateDeviceView.setOnClickListener(null);
    locateDeviceView = null;
    switchTypeView.setOnClickListener(null);
    switchTypeView = null;
  }
}
