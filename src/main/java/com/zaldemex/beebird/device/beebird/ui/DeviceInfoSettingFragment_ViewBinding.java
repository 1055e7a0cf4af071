/*
 * Connects the fragment's view fields to views in the inflated layout by id, and routes clicks on
 * the four rows to the fragment's onClick. The constructor binds everything at once. unbind clears
 * the fragment fields and click listeners, and may be called only once.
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

import com.zaldemex.baselib.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceInfoSettingFragment_ViewBinding implements Unbinder {
  private DeviceInfoSettingFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View avatarClickView;
  private View nicknameClickView;
  private View qrClickView;
  private View phoneClickView;

  @UiThread
  public DeviceInfoSettingFragment_ViewBinding(DeviceInfoSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // a missing required view fails at bind time, not at first use.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sevice_info_avatar, "field 'llSeviceInfoAvatar' and method 'onClick'");
    target.llSeviceInfoAvatar = Utils.castView(view, R.id.ll_sevice_info_avatar, "field 'llSeviceInfoAvatar'", LinearLayout.class);
    avatarClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread. This keeps a double tap from opening two dialogs or starting two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceInfoAvatar = Utils.findRequiredViewAsType(source, R.id.device_info_avatar, "field 'deviceInfoAvatar'", QMUIRadiusImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_info_nickname, "field 'llDeviceInfoNickname' and method 'onClick'");
    target.llDeviceInfoNickname = Utils.castView(view, R.id.ll_device_info_nickname, "field 'llDeviceInfoNickname'", LinearLayout.class);
    nicknameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceInfoNickname = Utils.findRequiredViewAsType(source, R.id.tv_device_info_nickname, "field 'tvDeviceInfoNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_info_qr, "field 'llDeviceInfoQr' and method 'onClick'");
    target.llDeviceInfoQr = Utils.castView(view, R.id.ll_device_info_qr, "field 'llDeviceInfoQr'", LinearLayout.class);
    qrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceInfoId = Utils.findRequiredViewAsType(source, R.id.tv_device_info_id, "field 'tvDeviceInfoId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_info_device_phone, "field 'llDeviceInfoDevicePhone' and method 'onClick'");
    target.llDeviceInfoDevicePhone = Utils.castView(view, R.id.ll_device_info_device_phone, "field 'llDeviceInfoDevicePhone'", LinearLayout.class);
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceInfoPhone = Utils.findRequiredViewAsType(source, R.id.tv_device_info_phone, "field 'tvDeviceInfoPhone'", TextView.class);
  }

  /**
   * target is cleared first, so a second call finds null and throws. The views themselves are not
   * touched except for removing the four listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.llSeviceInfoAvatar = null;
    target.deviceInfoAvatar = null;
    target.llDeviceInfoNickname = null;
    target.tvDeviceInfoNickname = null;
    target.llDeviceInfoQr = null;
    target.tvDeviceInfoId = null;
    target.llDeviceInfoDevicePhone = null;
    target.tvDeviceInfoPhone = null;

    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    nicknameClickView.setOnClickListener(null);
    nicknameClickView = null;
    qrClickView.setOnClickListener(null);
    qrClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
  }
}
