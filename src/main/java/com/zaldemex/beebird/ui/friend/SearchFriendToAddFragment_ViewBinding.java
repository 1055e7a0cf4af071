/*
 * Binds the five annotated views of SearchFriendToAddFragment from the layout, each one required
 * and cast to its field type; the search input is not among them. No click listeners are set here,
 * so unbind only nulls the fields.
 */
package com.zaldemex.beebird.ui.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SearchFriendToAddFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; it is cleared first, so a repeated unbind throws.
   */
  private SearchFriendToAddFragment target;

  @UiThread
  public SearchFriendToAddFragment_ViewBinding(SearchFriendToAddFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.layoutInputResult = Utils.findRequiredViewAsType(source, R.id.layout_input_result, "field 'layoutInputResult'", RelativeLayout.class);
    target.tvInputResult = Utils.findRequiredViewAsType(source, R.id.tv_input_result, "field 'tvInputResult'", TextView.class);
    target.tvTopNotAdd = Utils.findRequiredViewAsType(source, R.id.tv_top_not_add, "field 'tvTopNotAdd'", TextView.class);
    target.llNoThisUser = Utils.findRequiredViewAsType(source, R.id.ll_no_this_user, "field 'llNoThisUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFriendToAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.layoutInputResult = null;
    target.tvInputResult = null;
    target.tvTopNotAdd = null;
    target.llNoThisUser = null;
  }
}
