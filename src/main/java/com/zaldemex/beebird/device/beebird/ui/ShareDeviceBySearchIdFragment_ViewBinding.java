/*
 * Looks up all eight ShareDeviceBySearchIdFragment view fields by their ids in the root view, and
 * clears them again on unbind. That covers the top bar, the search field, both state layouts, the
 * found user's avatar and texts, and the action button. findRequiredViewAsType fails on a missing
 * or wrongly typed view and names the quoted field in that error. The fragment's code relies on
 * every one of these views being present.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShareDeviceBySearchIdFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are already cleared.
   */
  private ShareDeviceBySearchIdFragment target;

  @UiThread
  public ShareDeviceBySearchIdFragment_ViewBinding(ShareDeviceBySearchIdFragment target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", FixedEditText.class);
    target.layoutBeforeSearch = Utils.findRequiredViewAsType(source, R.id.layout_before_search, "field 'layoutBeforeSearch'", LinearLayout.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", QMUIRadiusImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvShareToUser = Utils.findRequiredViewAsType(source, R.id.tv_share_to_user, "field 'tvShareToUser'", TextView.class);
    target.layoutAfterSearch = Utils.findRequiredViewAsType(source, R.id.layout_after_search, "field 'layoutAfterSearch'", LinearLayout.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDeviceBySearchIdFragment target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference lets the old view tree be freed while the fragment object lives
    // on.
    target.topbar = null;
    target.etSearch = null;
    target.layoutBeforeSearch = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvShareToUser = null;
    target.layoutAfterSearch = null;
    target.btnAction = null;
  }
}
