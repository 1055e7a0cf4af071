/*
 * Binds MemberAddFragment's seven annotated view fields to views found by id under the given root
 * view, and sets them back to null on unbind. findRequiredViewAsType looks up each id in source
 * and casts the view to the field's type. It fails with an exception naming the field when a view
 * is missing.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.ui.widget.QuickIndexBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MemberAddFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private MemberAddFragment target;

  @UiThread
  public MemberAddFragment_ViewBinding(MemberAddFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mRvTopSelectList = Utils.findRequiredViewAsType(source, R.id.rv_top_select_list, "field 'mRvTopSelectList'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FixedEditText.class);
    target.mRvAllFriendList = Utils.findRequiredViewAsType(source, R.id.rv_all_friend_list, "field 'mRvAllFriendList'", RecyclerView.class);
    target.qibIndexBar = Utils.findRequiredViewAsType(source, R.id.qib_index_bar, "field 'qibIndexBar'", QuickIndexBar.class);
    target.tvCenterIndex = Utils.findRequiredViewAsType(source, R.id.tv_center_index, "field 'tvCenterIndex'", TextView.class);
    target.mRvSearchedList = Utils.findRequiredViewAsType(source, R.id.rv_searched_list, "field 'mRvSearchedList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAddFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is nulled, so the fragment holds no views after unbinding.
    target.mTopbar = null;
    target.mRvTopSelectList = null;
    target.mEtSearch = null;
    target.mRvAllFriendList = null;
    target.qibIndexBar = null;
    target.tvCenterIndex = null;
    target.mRvSearchedList = null;
  }
}
