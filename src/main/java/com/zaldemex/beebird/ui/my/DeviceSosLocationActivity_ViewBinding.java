/*
 * Butter Knife view binder for DeviceSosLocationActivity. The constructor finds each annotated
 * view in the source view by id and assigns it to the activity, cast to the field's type; unbind
 * clears those fields again. findRequiredViewAsType throws an IllegalStateException naming the
 * field when an id is missing from the layout or the view has the wrong type.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceSosLocationActivity_ViewBinding implements Unbinder {
  private DeviceSosLocationActivity target;

  @UiThread
  public DeviceSosLocationActivity_ViewBinding(DeviceSosLocationActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.deviceLocationDistance = Utils.findRequiredViewAsType(source, R.id.device_location_distance, "field 'deviceLocationDistance'", TextView.class);
    target.deviceUpdateTimeRight = Utils.findRequiredViewAsType(source, R.id.device_update_time_right, "field 'deviceUpdateTimeRight'", TextView.class);
    target.ivDeviceAvatar = Utils.findRequiredViewAsType(source, R.id.iv_device_avatar, "field 'ivDeviceAvatar'", QMUIRadiusImageView.class);
    target.deviceUserName = Utils.findRequiredViewAsType(source, R.id.device_user_name, "field 'deviceUserName'", TextView.class);
    target.layoutBottomDeviceInfo = Utils.findRequiredViewAsType(source, R.id.layout_bottom_device_info, "field 'layoutBottomDeviceInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSosLocationActivity target = this.target;
    // A second unbind throws, because the first one cleared target; nulling the fields lets the
    // activity's views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mapView = null;
    target.deviceLocationDistance = null;
    target.deviceUpdateTimeRight = null;
    target.ivDeviceAvatar = null;
    target.deviceUserName = null;
    target.layoutBottomDeviceInfo = null;
  }
}
