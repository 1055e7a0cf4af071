/*
 * ButterKnife view binding for DialogTalkActivity. The constructor looks up each @BindView id
 * under the source view and assigns it to the matching activity field. unbind nulls those fields
 * again so the activity no longer references the views, and it may run only once.
 */
package com.zaldemex.beebird.ui.dialogtalk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DialogTalkActivity_ViewBinding implements Unbinder {
  private DialogTalkActivity target;

  @UiThread
  public DialogTalkActivity_ViewBinding(DialogTalkActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivSpeakBtnIcon = Utils.findRequiredViewAsType(source, R.id.iv_speak_btn_icon, "field 'ivSpeakBtnIcon'", ImageView.class);
    target.tvSpeakBtnText = Utils.findRequiredViewAsType(source, R.id.tv_speak_btn_text, "field 'tvSpeakBtnText'", TextView.class);
    target.llHoldOnToSpeak = Utils.findRequiredViewAsType(source, R.id.ll_hold_on_to_speak, "field 'llHoldOnToSpeak'", LinearLayout.class);
    target.flCenterStateOutsideLayout = Utils.findRequiredViewAsType(source, R.id.fl_center_state_outside_layout, "field 'flCenterStateOutsideLayout'", FrameLayout.class);
    target.llCenterStateLayout = Utils.findRequiredViewAsType(source, R.id.ll_center_state_layout, "field 'llCenterStateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTalkActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated call detectable.
    this.target = null;

    target.topbar = null;
    target.rvList = null;
    target.ivState = null;
    target.tvState = null;
    target.ivSpeakBtnIcon = null;
    target.tvSpeakBtnText = null;
    target.llHoldOnToSpeak = null;
    target.flCenterStateOutsideLayout = null;
    target.llCenterStateLayout = null;
  }
}
