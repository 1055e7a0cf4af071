/*
 * Looks up four views of AllMemberFragment in the given root by resource id and stores them in the
 * fragment's fields, then clears those fields again on unbind. The constructor must run before the
 * fragment reads the fields, and unbind may be called only once.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AllMemberFragment_ViewBinding implements Unbinder {
  private AllMemberFragment target;

  @UiThread
  public AllMemberFragment_ViewBinding(AllMemberFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so a layout change fails here rather than later.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FixedEditText.class);
    target.mRvSearchedList = Utils.findRequiredViewAsType(source, R.id.rv_searched_list, "field 'mRvSearchedList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.rvMemberList = null;
    target.mEtSearch = null;
    target.mRvSearchedList = null;
  }
}
