/*
 * Connects DeviceSettingFragment's 13 bound fields to views found in the source view and routes
 * clicks on 7 of them to the fragment's onClick. The constructor looks up each view by id, casting
 * the clickable ones separately because their View is also needed to attach a listener. unbind
 * reverses all of it: it nulls the fields, removes the listeners, drops the stored views and
 * clears the target. A second call to unbind throws.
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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceSettingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and doubles as the already-unbound marker.
   */
  private DeviceSettingFragment target;

  /**
   * The clickable views are kept here as well as in the target's fields, so unbind can still clear
   * their listeners after those fields have been nulled.
   */
  private View viewSetDeviceUserInfo;

  private View viewSetDeviceNet;

  private View viewSetDeviceSosContact;

  private View viewSetDeviceShare;

  private View viewDeviceAuthXiaoai;

  private View viewSetDeviceUpdate;

  private View viewDeviceUnbind;

  @UiThread
  public DeviceSettingFragment_ViewBinding(final DeviceSettingFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    // The lookup fails with this message if the layout lacks the id, so a renamed or removed row
    // id surfaces here rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.setDeviceUserInfo, "field 'setDeviceUserInfo' and method 'onClick'");
    target.setDeviceUserInfo = Utils.castView(view, R.id.setDeviceUserInfo, "field 'setDeviceUserInfo'", LinearLayout.class);
    viewSetDeviceUserInfo = view;
    // Every row gets its own DebouncingOnClickListener, which filters rapid repeat clicks. All of
    // them call the one onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deviceAvatar = Utils.findRequiredViewAsType(source, R.id.deviceAvatar, "field 'deviceAvatar'", QMUIRadiusImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setDeviceNet, "field 'setDeviceNet' and method 'onClick'");
    target.setDeviceNet = Utils.castView(view, R.id.setDeviceNet, "field 'setDeviceNet'", LinearLayout.class);
    viewSetDeviceNet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setDeviceSosContact, "field 'setDeviceSosContact' and method 'onClick'");
    target.setDeviceSosContact = Utils.castView(view, R.id.setDeviceSosContact, "field 'setDeviceSosContact'", LinearLayout.class);
    viewSetDeviceSosContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutShareDeviceAndXiaoAi = Utils.findRequiredViewAsType(source, R.id.layout_share_device_and_xiao_ai, "field 'layoutShareDeviceAndXiaoAi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setDeviceShare, "field 'setDeviceShare' and method 'onClick'");
    target.setDeviceShare = Utils.castView(view, R.id.setDeviceShare, "field 'setDeviceShare'", LinearLayout.class);
    viewSetDeviceShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_auth_xiaoai, "field 'llDeviceAuthXiaoai' and method 'onClick'");
    target.llDeviceAuthXiaoai = Utils.castView(view, R.id.ll_device_auth_xiaoai, "field 'llDeviceAuthXiaoai'", LinearLayout.class);
    viewDeviceAuthXiaoai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setDeviceUpdate, "field 'setDeviceUpdate' and method 'onClick'");
    target.setDeviceUpdate = Utils.castView(view, R.id.setDeviceUpdate, "field 'setDeviceUpdate'", LinearLayout.class);
    viewSetDeviceUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row is bound as a field only and has no click listener.
    target.llHaveUpdateLayout = Utils.findRequiredViewAsType(source, R.id.ll_have_update_layout, "field 'llHaveUpdateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_unbind, "field 'device_unbind' and method 'onClick'");
    target.device_unbind = Utils.castView(view, R.id.device_unbind, "field 'device_unbind'", LinearLayout.class);
    viewDeviceUnbind = view;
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
    DeviceSettingFragment target = this.target;
    // Calling unbind twice is treated as an error instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the guard above holds even if a later step
    // throws.
    this.target = null;

    target.mTopbar = null;
    target.setDeviceUserInfo = null;
    target.deviceAvatar = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.setDeviceNet = null;
    target.setDeviceSosContact = null;
    target.layoutShareDeviceAndXiaoAi = null;
    target.setDeviceShare = null;
    target.llDeviceAuthXiaoai = null;
    target.setDeviceUpdate = null;
    target.llHaveUpdateLayout = null;
    target.device_unbind = null;

    // The anonymous listeners capture the target, so removing them drops the views' hold on the
    // fragment.
    viewSetDeviceUserInfo.setOnClickListener(null);
    viewSetDeviceUserInfo = null;
    viewSetDeviceNet.setOnClickListener(null);
    viewSetDeviceNet = null;
    viewSetDeviceSosContact.setOnClickListener(null);
    viewSetDeviceSosContact = null;
    viewSetDeviceShare.setOnClickListener(null);
    viewSetDeviceShare = null;
    viewDeviceAuthXiaoai.setOnClickListener(null);
    viewDeviceAuthXiaoai = null;
    viewSetDeviceUpdate.setOnClickListener(null);
    viewSetDeviceUpdate = null;
    viewDeviceUnbind.setOnClickListener(null);
    viewDeviceUnbind = null;
  }
}
