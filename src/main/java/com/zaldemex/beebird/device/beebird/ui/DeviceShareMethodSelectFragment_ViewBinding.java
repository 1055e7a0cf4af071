/*
 * Connects the share-method fragment to its layout. It finds the top bar and the two option rows,
 * stores them in the fragment, and attaches debounced listeners on both rows that call
 * `onViewClicked`. `unbind` nulls the fields and detaches the listeners, and a second call throws.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceShareMethodSelectFragment_ViewBinding implements Unbinder {
  private DeviceShareMethodSelectFragment fragment;

  /**
   * Raw views are kept separately so `unbind` can clear their listeners after the fragment fields
   * are nulled.
   */
  private View llShareToFriendView;

  private View llShareToSearchIdView;

  @UiThread
  public DeviceShareMethodSelectFragment_ViewBinding(final DeviceShareMethodSelectFragment fragment,
      View source) {
    this.fragment = fragment;

    fragment.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    View view;
    // The description string appears in the exception thrown when the id is missing, naming both
    // the field and the method that rely on it.
    view = Utils.findRequiredView(source, R.id.ll_share_to_friend, "field 'llShareToFriend' and method 'onViewClicked'");
    fragment.llShareToFriend = Utils.castView(view, R.id.ll_share_to_friend, "field 'llShareToFriend'", LinearLayout.class);
    llShareToFriendView = view;
    // Both rows share one handler, and `onViewClicked` tells them apart by `view.getId()`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_to_search_id, "field 'llShareToSearchId' and method 'onViewClicked'");
    fragment.llShareToSearchId = Utils.castView(view, R.id.ll_share_to_search_id, "field 'llShareToSearchId'", LinearLayout.class);
    llShareToSearchIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the views are cleared, so a repeated `unbind` throws "Bindings
    // already cleared." instead of acting twice.
    DeviceShareMethodSelectFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.topbar = null;
    fragment.llShareToFriend = null;
    fragment.llShareToSearchId = null;

    llShareToFriendView.setOnClickListener(null);
    llShareToFriendView = null;
    llShareToSearchIdView.setOnClickListener(null);
    llShareToSearchIdView = null;
  }
}
