/*
 * Holds the single text view of one preset channel grid cell. No data variable is declared, so any
 * text must be set on itemText from outside the binding.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class A308PresetChannelGridItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemText;

  protected A308PresetChannelGridItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView itemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemText = itemText;
  }
}
