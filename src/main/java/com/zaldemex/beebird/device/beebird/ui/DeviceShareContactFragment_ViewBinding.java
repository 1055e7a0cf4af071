/*
 * Connects the share-contact fragment to its inflated layout. The constructor looks up each
 * required view in `source`, casts it and stores it in the fragment's fields. It also puts
 * debounced click listeners on the bottom add button and the delete-selection row, and both
 * forward to `fragment.onClick`. `unbind` undoes all of this and may run only once per binding,
 * because a second call throws.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceShareContactFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. Null marks the binding as cleared.
   */
  private DeviceShareContactFragment fragment;

  /**
   * Holds the raw clicked view so `unbind` can detach its listener after the fragment field has
   * been nulled.
   */
  private View btnBottomAddShareContactView;

  private View llDeleteSelectShareView;

  @UiThread
  public DeviceShareContactFragment_ViewBinding(final DeviceShareContactFragment fragment,
      View source) {
    this.fragment = fragment;

    // `findRequiredViewAsType` throws if the id is missing from `source` or the view is not of the
    // given class, so a layout change that drops one of these ids fails here at bind time.
    fragment.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    fragment.rvShareContactList = Utils.findRequiredViewAsType(source, R.id.rv_share_contact_list, "field 'rvShareContactList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_bottom_add_share_contact, "field 'btnBottomAddShareContact' and method 'onClick'");
    fragment.btnBottomAddShareContact = Utils.castView(view, R.id.btn_bottom_add_share_contact, "field 'btnBottomAddShareContact'", TextView.class);
    btnBottomAddShareContactView = view;
    // Butter Knife's debouncing listener ignores a click that comes right after an earlier one, so
    // a double tap calls `onClick` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.rvEditShareContactList = Utils.findRequiredViewAsType(source, R.id.rv_edit_share_contact_list, "field 'rvEditShareContactList'", RecyclerView.class);
    fragment.tvDeleteSelectShare = Utils.findRequiredViewAsType(source, R.id.tv_delete_select_share, "field 'tvDeleteSelectShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete_select_share, "field 'llDeleteSelectShare' and method 'onClick'");
    fragment.llDeleteSelectShare = Utils.castView(view, R.id.ll_delete_select_share, "field 'llDeleteSelectShare'", LinearLayout.class);
    llDeleteSelectShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.layoutEditShareContact = Utils.findRequiredViewAsType(source, R.id.layout_edit_share_contact, "field 'layoutEditShareContact'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local, then nulls the field first, so a repeated `unbind` hits the
    // guard and throws instead of clearing twice.
    DeviceShareContactFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.topbar = null;
    fragment.rvShareContactList = null;
    fragment.btnBottomAddShareContact = null;
    fragment.rvEditShareContactList = null;
    fragment.tvDeleteSelectShare = null;
    fragment.llDeleteSelectShare = null;
    fragment.layoutEditShareContact = null;

    // Removing the listeners drops the anonymous classes that capture `fragment`, so the views no
    // longer point back to it.
    btnBottomAddShareContactView.setOnClickListener(null);
    btnBottomAddShareContactView = null;
    llDeleteSelectShareView.setOnClickListener(null);
    llDeleteSelectShareView = null;
  }
}
