/*
 * Holds the views of one channel row in a configuration file detail list, with send and receive
 * labels, a divider, and tone and send frequency texts, plus the ConfigChannelEntity they display.
 * The Impl subclass maps layout views onto these fields and fills them from the entity.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

public abstract class A308ConfigFileDetailListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView sendLabel;

  @NonNull
  public final TextView receiveLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView toneText;

  @NonNull
  public final TextView sendFreqText;

  @Bindable
  protected ConfigChannelEntity configChannel;

  protected A308ConfigFileDetailListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView labelText, TextView sendLabel, TextView receiveLabel,
      View divider, TextView toneText, TextView sendFreqText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.sendLabel = sendLabel;
    this.receiveLabel = receiveLabel;
    this.divider = divider;
    this.toneText = toneText;
    this.sendFreqText = sendFreqText;
  }

  /**
   * Implementations store the channel, mark it dirty and schedule a rebind. A null channel is
   * treated as non-empty, so the labels and divider stay visible.
   */
  public abstract void setConfigChannel(@Nullable ConfigChannelEntity configChannel);
}
