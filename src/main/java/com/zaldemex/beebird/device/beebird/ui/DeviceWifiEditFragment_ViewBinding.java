/*
 * Binds the views of DeviceWifiEditFragment's layout into the fragment's fields and sends taps on
 * the bottom button to its onViewClicked method; unbind undoes all of it. The constructor runs on
 * the UI thread against the inflated root view, and unbind may be called only once.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.PasswordToggleEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceWifiEditFragment_ViewBinding implements Unbinder {
  private DeviceWifiEditFragment target;

  /**
   * Kept apart from target.btnBottom so unbind can still detach the click listener after the
   * fragment's fields have been nulled.
   */
  private View viewBtnBottom;

  @UiThread
  public DeviceWifiEditFragment_ViewBinding(final DeviceWifiEditFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'etWifiName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordToggleEditText.class);
    // Looked up as a plain View first because the same view both fills btnBottom and gets the
    // listener; a missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onViewClicked'");
    target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", TextView.class);
    viewBtnBottom = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBottomPrompt = Utils.findRequiredViewAsType(source, R.id.tv_bottom_prompt, "field 'tvBottomPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceWifiEditFragment target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.wifiName = null;
    target.etWifiName = null;
    target.etPassword = null;
    target.btnBottom = null;
    target.tvBottomPrompt = null;

    viewBtnBottom.setOnClickListener(null);
    viewBtnBottom = null;
  }
}
