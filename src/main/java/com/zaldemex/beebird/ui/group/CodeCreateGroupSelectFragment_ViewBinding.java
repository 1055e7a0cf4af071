/*
 * Finds the top bar and the two choice layouts of CodeCreateGroupSelectFragment, stores them in
 * its fields and routes clicks on both layouts to its onClick method. The clicked layouts are also
 * kept here, so unbind can still remove their listeners after the fragment's own fields are
 * nulled.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CodeCreateGroupSelectFragment_ViewBinding implements Unbinder {
  private CodeCreateGroupSelectFragment target;

  private View startCodeView;

  private View enterCodeView;

  @UiThread
  public CodeCreateGroupSelectFragment_ViewBinding(final CodeCreateGroupSelectFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    // The view is found as a plain View first and then cast, so the same instance serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.layout_start_code_create_group, "field 'layoutStartCodeCreateGroup' and method 'onClick'");
    target.layoutStartCodeCreateGroup = Utils.castView(view, R.id.layout_start_code_create_group, "field 'layoutStartCodeCreateGroup'", LinearLayout.class);
    startCodeView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread
    // re-enables clicks, so a fast double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_enter_group_by_code, "field 'layoutEnterGroupByCode' and method 'onClick'");
    target.layoutEnterGroupByCode = Utils.castView(view, R.id.layout_enter_group_by_code, "field 'layoutEnterGroupByCode'", LinearLayout.class);
    enterCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeCreateGroupSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.layoutStartCodeCreateGroup = null;
    target.layoutEnterGroupByCode = null;

    // Removing the listeners stops a later click from calling onClick on a fragment whose views
    // were unbound.
    startCodeView.setOnClickListener(null);
    startCodeView = null;
    enterCodeView.setOnClickListener(null);
    enterCodeView = null;
  }
}
