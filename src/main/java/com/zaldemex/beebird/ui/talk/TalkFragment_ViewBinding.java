/*
 * Binds a TalkFragment to its inflated view. The constructor looks up thirteen required views by
 * id, casts them and writes them into the fragment's fields. It also hooks three of them to
 * debounced click listeners that forward to the fragment's onClick. unbind reverses this by
 * nulling the fields and removing the listeners, and it may run only once per binding.
 */
package com.zaldemex.beebird.ui.talk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TalkFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null as the already-unbound marker.
   */
  private TalkFragment target;

  /**
   * These three views are kept apart from the fragment's fields so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View viewIvTalkTemporary;

  private View viewTvLockGoToSet;

  private View viewIvLockClose;

  @UiThread
  public TalkFragment_ViewBinding(final TalkFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.topNetWorkErrorPrompt = Utils.findRequiredViewAsType(source, R.id.top_network_error_prompt, "field 'topNetWorkErrorPrompt'", TextView.class);
    target.llHoldOnToSpeak = Utils.findRequiredViewAsType(source, R.id.ll_hold_on_to_speak, "field 'llHoldOnToSpeak'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.flCenterStateOutsideLayout = Utils.findRequiredViewAsType(source, R.id.fl_center_state_outside_layout, "field 'flCenterStateOutsideLayout'", FrameLayout.class);
    target.llCenterStateLayout = Utils.findRequiredViewAsType(source, R.id.ll_center_state_layout, "field 'llCenterStateLayout'", LinearLayout.class);
    // Looked up untyped first because the same view is both cast into a field and given a click
    // listener; the description covers both uses.
    view = Utils.findRequiredView(source, R.id.iv_talk_temporary, "field 'ivTalkTemporary' and method 'onClick'");
    target.ivTalkTemporary = Utils.castView(view, R.id.iv_talk_temporary, "field 'ivTalkTemporary'", ImageView.class);
    viewIvTalkTemporary = view;
    // DebouncingOnClickListener drops further clicks until the next main-thread pass re-enables
    // it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners forward to the same onClick; only the view argument tells them
        // apart.
        target.onClick(p0);
      }
    });
    target.layoutTopLockPrompt = Utils.findRequiredViewAsType(source, R.id.layout_top_lock_prompt, "field 'layoutTopLockPrompt'", LinearLayout.class);
    target.tvLockPrompt = Utils.findRequiredViewAsType(source, R.id.tv_lock_prompt, "field 'tvLockPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_lock_go_to_set, "field 'tvLockGoToSet' and method 'onClick'");
    target.tvLockGoToSet = Utils.castView(view, R.id.tv_lock_go_to_set, "field 'tvLockGoToSet'", TextView.class);
    viewTvLockGoToSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock_close, "field 'ivLockClose' and method 'onClick'");
    target.ivLockClose = Utils.castView(view, R.id.iv_lock_close, "field 'ivLockClose'", ImageView.class);
    viewIvLockClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkFragment target = this.target;
    // A second call throws here rather than touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as unbound even if a later line throws.
    this.target = null;

    target.mTopbar = null;
    target.topNetWorkErrorPrompt = null;
    target.llHoldOnToSpeak = null;
    target.mViewPager = null;
    target.tvGroupName = null;
    target.tvMemberCount = null;
    target.flCenterStateOutsideLayout = null;
    target.llCenterStateLayout = null;
    target.ivTalkTemporary = null;
    target.layoutTopLockPrompt = null;
    target.tvLockPrompt = null;
    target.tvLockGoToSet = null;
    target.ivLockClose = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, each of
    // which captures the fragment.
    viewIvTalkTemporary.setOnClickListener(null);
    viewIvTalkTemporary = null;
    viewTvLockGoToSet.setOnClickListener(null);
    viewTvLockGoToSet = null;
    viewIvLockClose.setOnClickListener(null);
    viewIvLockClose = null;
  }
}
