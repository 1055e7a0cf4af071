/*
 * Connects the SOS-contact fragment to its layout. The constructor finds seven required views and
 * stores them in the fragment's fields, and gives the add button and the delete row debounced
 * listeners that forward to `fragment.onClick`. `unbind` nulls those fields, removes both
 * listeners and drops its own reference, so a second call throws.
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

public class DeviceSosContactFragment_ViewBinding implements Unbinder {
  private DeviceSosContactFragment fragment;

  /**
   * Kept apart from the fragment's typed field so the listener can still be removed in `unbind`.
   */
  private View btnBottomAddSosContactView;

  private View llDeleteSelectSosView;

  @UiThread
  public DeviceSosContactFragment_ViewBinding(final DeviceSosContactFragment fragment,
      View source) {
    this.fragment = fragment;

    // The field is `mTopbar` here because the binding assigns the fragment's own field name, even
    // though the layout id is `topbar`.
    fragment.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    fragment.rvSosContactList = Utils.findRequiredViewAsType(source, R.id.rv_sos_contact_list, "field 'rvSosContactList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_bottom_add_sos_contact, "field 'btnBottomAddSosContact' and method 'onClick'");
    fragment.btnBottomAddSosContact = Utils.castView(view, R.id.btn_bottom_add_sos_contact, "field 'btnBottomAddSosContact'", TextView.class);
    btnBottomAddSosContactView = view;
    // Debouncing stops a quick double tap from starting the add screen twice or sending two
    // deletes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.rvEditSosContactList = Utils.findRequiredViewAsType(source, R.id.rv_edit_sos_contact_list, "field 'rvEditSosContactList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete_select_sos, "field 'llDeleteSelectSos' and method 'onClick'");
    fragment.llDeleteSelectSos = Utils.castView(view, R.id.ll_delete_select_sos, "field 'llDeleteSelectSos'", LinearLayout.class);
    llDeleteSelectSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tvDeleteSelectSos = Utils.findRequiredViewAsType(source, R.id.tv_delete_select_sos, "field 'tvDeleteSelectSos'", TextView.class);
    fragment.layoutEditSosContact = Utils.findRequiredViewAsType(source, R.id.layout_edit_sos_contact, "field 'layoutEditSosContact'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check guards against a second `unbind`, which would otherwise call
    // `setOnClickListener` on views already set to null.
    DeviceSosContactFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mTopbar = null;
    fragment.rvSosContactList = null;
    fragment.btnBottomAddSosContact = null;
    fragment.rvEditSosContactList = null;
    fragment.llDeleteSelectSos = null;
    fragment.tvDeleteSelectSos = null;
    fragment.layoutEditSosContact = null;

    // Detaching the listeners removes the last references from the views to the fragment held
    // through the anonymous classes.
    btnBottomAddSosContactView.setOnClickListener(null);
    btnBottomAddSosContactView = null;
    llDeleteSelectSosView.setOnClickListener(null);
    llDeleteSelectSosView = null;
  }
}
