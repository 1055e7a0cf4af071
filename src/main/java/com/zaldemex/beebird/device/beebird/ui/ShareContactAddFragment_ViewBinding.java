/*
 * Looks up each ShareContactAddFragment view field by its id in the root view and clears them all
 * again on unbind. findRequiredViewAsType fails if an id is missing or has another type, and the
 * quoted field name appears in that error.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShareContactAddFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are already cleared.
   */
  private ShareContactAddFragment target;

  @UiThread
  public ShareContactAddFragment_ViewBinding(ShareContactAddFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mRvTopSelectList = Utils.findRequiredViewAsType(source, R.id.rv_top_select_list, "field 'mRvTopSelectList'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FixedEditText.class);
    target.mRvAllFriendList = Utils.findRequiredViewAsType(source, R.id.rv_all_friend_list, "field 'mRvAllFriendList'", RecyclerView.class);
    target.mRvSearchedList = Utils.findRequiredViewAsType(source, R.id.rv_searched_list, "field 'mRvSearchedList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareContactAddFragment target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old view tree be freed while the fragment object lives
    // on.
    target.mTopbar = null;
    target.mRvTopSelectList = null;
    target.mEtSearch = null;
    target.mRvAllFriendList = null;
    target.mRvSearchedList = null;
  }
}
