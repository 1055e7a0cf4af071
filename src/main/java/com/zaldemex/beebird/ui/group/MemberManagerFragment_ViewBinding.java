/*
 * Binds the five views of MemberManagerFragment by id into its package-visible fields, failing
 * with a message naming the field when a view is missing or has the wrong type. unbind nulls the
 * same fields and works once per binding.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zaldemex.beebird.R;

public class MemberManagerFragment_ViewBinding implements Unbinder {
  private MemberManagerFragment target;

  @UiThread
  public MemberManagerFragment_ViewBinding(MemberManagerFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.topSelectRv = Utils.findRequiredViewAsType(source, R.id.rv_top_select_list, "field 'topSelectRv'", RecyclerView.class);
    target.groupMemberRv = Utils.findRequiredViewAsType(source, R.id.rv_group_member_list, "field 'groupMemberRv'", RecyclerView.class);
    target.searchedRv = Utils.findRequiredViewAsType(source, R.id.rv_searched_list, "field 'searchedRv'", RecyclerView.class);
  }

  /**
   * Clearing target on the first call makes a second call throw, which marks the binding as spent.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mEtSearch = null;
    target.topSelectRv = null;
    target.groupMemberRv = null;
    target.searchedRv = null;
  }
}
