/*
 * Wires the search fragment's top bar, input box and list to the views in its inflated layout, and
 * clears those fields again on unbind.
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

public class PublicChSearchFragment_ViewBinding implements Unbinder {
  private PublicChSearchFragment target;

  @UiThread
  public PublicChSearchFragment_ViewBinding(PublicChSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.group_search_input_et, "field 'searchET'", FixedEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_public_group_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicChSearchFragment target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.searchET = null;
    target.recyclerView = null;
  }
}
