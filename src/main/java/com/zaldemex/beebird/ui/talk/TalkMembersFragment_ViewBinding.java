/*
 * Binds the list, bottom shadow layout, display-all toggle and state views of TalkMembersFragment
 * by id, failing if a view is missing or has the wrong type. Toggle clicks go through a debounced
 * listener to the fragment's onClick. unbind nulls the fields, detaches the listener and may be
 * called only once.
 */
package com.zaldemex.beebird.ui.talk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

public class TalkMembersFragment_ViewBinding implements Unbinder {
  private TalkMembersFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's field has been nulled.
   */
  private View viewIvIsDisplayAll;

  @UiThread
  public TalkMembersFragment_ViewBinding(final TalkMembersFragment target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.rlBottomShadow = Utils.findRequiredViewAsType(source, R.id.rl_bottom_shadow, "field 'rlBottomShadow'", QMUIRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_is_display_all, "field 'mIvIsDisplayAll' and method 'onClick'");
    target.mIvIsDisplayAll = Utils.castView(view, R.id.iv_is_display_all, "field 'mIvIsDisplayAll'", ImageView.class);
    viewIvIsDisplayAll = view;
    // Debounced, so a quick double tap does not flip the toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkMembersFragment target = this.target;
    // Throws on a second unbind; this.target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.rlBottomShadow = null;
    target.mIvIsDisplayAll = null;
    target.ivState = null;
    target.tvState = null;

    viewIvIsDisplayAll.setOnClickListener(null);
    viewIvIsDisplayAll = null;
  }
}
