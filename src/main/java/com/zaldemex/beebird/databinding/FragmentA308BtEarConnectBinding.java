/*
 * Declares the views of the BtEar connect screen as final fields: title, subtitle and status
 * texts, a RecyclerView device list, the top bar and a WaterRippleView. It also holds a bindable
 * reference to the A308BtEarConnectFragment. A concrete subclass implements setFragment and binds
 * the layout.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308BtEarConnectFragment;
import com.zaldemex.beebird.ui.widget.WaterRippleView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public abstract class FragmentA308BtEarConnectBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final QMUITopBarLayout topBar;

  @NonNull
  public final WaterRippleView rippleView;

  @Bindable
  protected A308BtEarConnectFragment fragment;

  protected FragmentA308BtEarConnectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, TextView subtitleText, TextView statusText,
      RecyclerView deviceList, QMUITopBarLayout topBar, WaterRippleView rippleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.deviceList = deviceList;
    this.topBar = topBar;
    this.rippleView = rippleView;
  }

  /**
   * Takes a nullable fragment, which implementations keep in the protected bindable field so that
   * its changes can be announced to property listeners.
   */
  public abstract void setFragment(@Nullable A308BtEarConnectFragment fragment);
}
