/*
 * Wires the result fragment's top bar and list to the views in its inflated layout, and nulls
 * those two fields again on unbind.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PublicChSearchResultFragment_ViewBinding implements Unbinder {
  private PublicChSearchResultFragment target;

  @UiThread
  public PublicChSearchResultFragment_ViewBinding(PublicChSearchResultFragment target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_public_group_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicChSearchResultFragment target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.recyclerView = null;
  }
}
