/*
 * Connects BeeBirdConnectFragment's four view fields to views found in the inflated layout, and
 * clears them on unbind. Each lookup is required and checks the type, so a missing or wrongly
 * typed view fails at once.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class BeeBirdConnectFragment_ViewBinding implements Unbinder {
  private BeeBirdConnectFragment target;

  @UiThread
  public BeeBirdConnectFragment_ViewBinding(BeeBirdConnectFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.center_icon, "field 'centerIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeBirdConnectFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.tvTitle = null;
    target.tvPrompt = null;
    target.centerIcon = null;
  }
}
