/*
 * Exposes the batch configuration screen's views as final fields: an action button, a back icon,
 * title and subtitle texts, and the top bar that holds them. It binds no data variables, so any
 * content reaches these views from outside the binding.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class FragmentA308BatchConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton actionButton;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Filled from the title_content view by the Impl subclass.
   */
  @NonNull
  public final QMUITopBarLayout topBar;

  protected FragmentA308BatchConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton actionButton, AppCompatImageView backIcon,
      AppCompatTextView titleText, AppCompatTextView subtitleText, QMUITopBarLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topBar = topBar;
  }
}
