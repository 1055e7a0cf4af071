/*
 * Connects SystemMsgFragment's annotated fields to views in its inflated layout and sends taps on
 * both message entries to the shared onViewClicked, which tells them apart by view id. The
 * constructor must run with the layout root before the fragment touches those fields. unbind
 * undoes everything and may be called only once.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SystemMsgFragment_ViewBinding implements Unbinder {
  private SystemMsgFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * own fields have been nulled.
   */
  private View layoutDeviceShareMsgView;

  private View layoutDeviceSosMsgView;

  @UiThread
  public SystemMsgFragment_ViewBinding(final SystemMsgFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field if the id is absent from the
    // layout or has the wrong type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_device_share_msg, "field 'layoutDeviceShareMsg' and method 'onViewClicked'");
    target.layoutDeviceShareMsg = Utils.castView(view, R.id.layout_device_share_msg, "field 'layoutDeviceShareMsg'", LinearLayout.class);
    layoutDeviceShareMsgView = view;
    // The debouncing listener drops rapid repeated taps, so onViewClicked runs once per distinct
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_sos_msg, "field 'layoutDeviceSosMsg' and method 'onViewClicked'");
    target.layoutDeviceSosMsg = Utils.castView(view, R.id.layout_device_sos_msg, "field 'layoutDeviceSosMsg'", LinearLayout.class);
    layoutDeviceSosMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceShareRedPoint = Utils.findRequiredView(source, R.id.tv_device_share_red_point, "field 'tvDeviceShareRedPoint'");
    target.tvSosRedPoint = Utils.findRequiredView(source, R.id.tv_sos_red_point, "field 'tvSosRedPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because this.target is cleared first; a second call then finds null
    // and throws.
    SystemMsgFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topbar = null;
    target.layoutDeviceShareMsg = null;
    target.layoutDeviceSosMsg = null;
    target.tvDeviceShareRedPoint = null;
    target.tvSosRedPoint = null;

    // Clearing the listeners releases the anonymous click handlers, which hold a reference to the
    // fragment.
    layoutDeviceShareMsgView.setOnClickListener(null);
    layoutDeviceShareMsgView = null;
    layoutDeviceSosMsgView.setOnClickListener(null);
    layoutDeviceSosMsgView = null;
  }
}
