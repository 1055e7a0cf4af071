/*
 * Connects the fragment's two annotated view fields to views found by id under the given root
 * view, and clears them again on unbind. findRequiredViewAsType throws if a view is missing or has
 * the wrong type, so a layout without either id fails when the binding is created.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;

public class RecentGroupFragment_ViewBinding implements Unbinder {
  private RecentGroupFragment fragment;

  @UiThread
  public RecentGroupFragment_ViewBinding(RecentGroupFragment fragment, View source) {
    this.fragment = fragment;

    fragment.topNetWorkErrorPrompt = Utils.findRequiredViewAsType(source, R.id.tv_top_net_work_error_prompt, "field 'topNetWorkErrorPrompt'", TextView.class);
    fragment.mRvRecentGroupList = Utils.findRequiredViewAsType(source, R.id.rv_recent_group_list, "field 'mRvRecentGroupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentGroupFragment fragment = this.fragment;
    // The fragment reference is cleared on the first unbind, so a second call throws instead of
    // silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.topNetWorkErrorPrompt = null;
    fragment.mRvRecentGroupList = null;
  }
}
