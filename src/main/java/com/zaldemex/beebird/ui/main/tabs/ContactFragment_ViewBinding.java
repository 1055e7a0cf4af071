/*
 * Fills ContactFragment's five bound view fields from a root view and clears them again on unbind.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.widget.QuickIndexBar;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.searchFriend = Utils.findRequiredViewAsType(source, R.id.search_friend, "field 'searchFriend'", FixedEditText.class);
    target.rvContactList = Utils.findRequiredViewAsType(source, R.id.rv_contact_list, "field 'rvContactList'", RecyclerView.class);
    target.quickIndexBar = Utils.findRequiredViewAsType(source, R.id.quick_index_bar, "field 'quickIndexBar'", QuickIndexBar.class);
    target.tvCenterIndex = Utils.findRequiredViewAsType(source, R.id.tv_center_index, "field 'tvCenterIndex'", TextView.class);
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws IllegalStateException.
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchFriend = null;
    target.rvContactList = null;
    target.quickIndexBar = null;
    target.tvCenterIndex = null;
    target.rvSearchList = null;
  }
}
