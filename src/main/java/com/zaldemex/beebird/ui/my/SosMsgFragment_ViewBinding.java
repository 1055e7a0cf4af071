/*
 * Binds SosMsgFragment's top bar, refresh layout and list into its fields, and clears them on
 * unbind. The list comes from the rv_my_share_msg id defined by the layout it shares with
 * ShareMsgFragment. findRequiredViewAsType fails at construction if an id is missing or mistyped.
 * A second unbind throws because target has already been set to null.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SosMsgFragment_ViewBinding implements Unbinder {
  private SosMsgFragment target;

  @UiThread
  public SosMsgFragment_ViewBinding(SosMsgFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The field name differs from the view id, and the error string uses the field name.
    target.rvMySosMsg = Utils.findRequiredViewAsType(source, R.id.rv_my_share_msg, "field 'rvMySosMsg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the null check above.
    this.target = null;

    target.mTopbar = null;
    target.refreshLayout = null;
    target.rvMySosMsg = null;
  }
}
