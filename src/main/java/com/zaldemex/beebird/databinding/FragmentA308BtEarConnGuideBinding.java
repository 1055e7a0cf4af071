/*
 * Declares the views of the BtEar connection guide screen and two bindable inputs: the guide
 * fragment and a connected flag. The Impl subclass stores each input, forwards view clicks to the
 * fragment, and switches texts and a footer on the flag.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308BtEarConnGuideFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308BtEarConnGuideBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final QMUITopBarLayout topBar;

  @Bindable
  protected A308BtEarConnGuideFragment fragment;

  @Bindable
  protected boolean connected;

  protected FragmentA308BtEarConnGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton actionButton, ImageView iconView,
      QMUITopBarLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.topBar = topBar;
  }

  public abstract void setFragment(@Nullable A308BtEarConnGuideFragment fragment);

  public abstract void setConnected(boolean connected);

  /**
   * Reads the stored flag directly, so it reflects the last setConnected value even before the
   * views have been rebound.
   */
  public boolean isConnected() {
    return connected;
  }
}
