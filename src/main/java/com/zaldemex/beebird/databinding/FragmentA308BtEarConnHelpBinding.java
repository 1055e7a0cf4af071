/*
 * Holds the top bar of the BtEar connection help screen as its only view field. The layout
 * declares no data variables, so nothing else is exposed for binding.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public abstract class FragmentA308BtEarConnHelpBinding extends ViewDataBinding {
  @NonNull
  public final QMUITopBarLayout topBar;

  protected FragmentA308BtEarConnHelpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUITopBarLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
  }
}
