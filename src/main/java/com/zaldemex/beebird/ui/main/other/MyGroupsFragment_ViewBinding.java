/*
 * Fills MyGroupsFragment's top bar, search field and two recycler view fields from the inflated
 * view, looking each one up by id and failing at once when a view is missing or has another type.
 * unbind clears all four fields and releases the fragment, so the fields are null after that point
 * and must not be used.
 */
package com.zaldemex.beebird.ui.main.other;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MyGroupsFragment_ViewBinding implements Unbinder {
  private MyGroupsFragment target;

  @UiThread
  public MyGroupsFragment_ViewBinding(MyGroupsFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FixedEditText.class);
    target.mRvMyGroupsList = Utils.findRequiredViewAsType(source, R.id.rv_my_groups_list, "field 'mRvMyGroupsList'", RecyclerView.class);
    target.mRvSearchedList = Utils.findRequiredViewAsType(source, R.id.rv_searched_list, "field 'mRvSearchedList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupsFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mEtSearch = null;
    target.mRvMyGroupsList = null;
    target.mRvSearchedList = null;
  }
}
