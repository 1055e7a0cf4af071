/*
 * Binds the five views of CodeCreateGroupActivity from the given root into its fields by resource
 * id, and nulls them on unbind. After unbind the activity must not use those fields.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CodeCreateGroupActivity_ViewBinding implements Unbinder {
  private CodeCreateGroupActivity target;

  @UiThread
  public CodeCreateGroupActivity_ViewBinding(CodeCreateGroupActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, and the message names the field that
    // failed.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.topPrompt = Utils.findRequiredViewAsType(source, R.id.top_prompt, "field 'topPrompt'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.btnBottomEnterGroup = Utils.findRequiredViewAsType(source, R.id.btn_bottom_enter_group, "field 'btnBottomEnterGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeCreateGroupActivity target = this.target;
    // A second unbind call throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.topPrompt = null;
    target.tvCode = null;
    target.rvList = null;
    target.btnBottomEnterGroup = null;
  }
}
