/*
 * Exposes the views of one channel list row as final fields and holds the row's bound entity. A
 * concrete subclass supplies setEntity and decides how the entity's values reach these views when
 * bindings run.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.device.bleDevice.a308.adapter.entity.ChannelListAdapterEntity;

public abstract class A308ChannelListItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  /**
   * Marked bindable so that a change to the entity can be announced to property listeners under
   * its binding id.
   */
  @Bindable
  protected ChannelListAdapterEntity entity;

  protected A308ChannelListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout itemLayout, TextView titleText, Space spacer, TextView subtitleText,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.titleText = titleText;
    this.spacer = spacer;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
  }

  /**
   * Takes a nullable entity, which implementations keep in the protected entity field above for
   * the bindings to read.
   */
  public abstract void setEntity(@Nullable ChannelListAdapterEntity entity);
}
