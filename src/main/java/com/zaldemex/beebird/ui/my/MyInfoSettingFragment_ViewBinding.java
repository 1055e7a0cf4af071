/*
 * Wires MyInfoSettingFragment to its inflated layout: it fills each annotated field with the view
 * found by id under the given root and sends clicks on the six rows to onViewClicked. The
 * constructor runs on the UI thread once the layout exists, and a missing or wrongly typed view
 * throws with the field name in the message. unbind reverses the wiring by clearing the fragment's
 * fields and the row listeners, and it may be called only once per binding.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MyInfoSettingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and a second unbind detects this and throws.
   */
  private MyInfoSettingFragment target;

  /**
   * Each clickable row is also kept here, so unbind can remove its listener after the fragment's
   * own fields are cleared.
   */
  private View viewSetUserInfoAvatar;

  private View viewSetUserInfoNickname;

  private View viewSetUserInfoSex;

  private View viewSetUserInfoQr;

  private View viewSetAccountSet;

  private View viewLogout;

  @UiThread
  public MyInfoSettingFragment_ViewBinding(MyInfoSettingFragment target, View source) {
    this.target = target;

    // Reused for each clickable row: the row is found, cast into the fragment's field, stored in
    // its own field, and given a click listener.
    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.ivUserInfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_info_avatar, "field 'ivUserInfoAvatar'", QMUIRadiusImageView.class);
    // The description string names both the field and the click method. It only appears in the
    // exception message when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_set_user_info_avatar, "field 'llSetUserInfoAvatar' and method 'onViewClicked'");
    target.llSetUserInfoAvatar = Utils.castView(view, R.id.ll_set_user_info_avatar, "field 'llSetUserInfoAvatar'", LinearLayout.class);
    viewSetUserInfoAvatar = view;
    // The debouncing listener ignores a second click until the first one has been handled, so a
    // quick double tap opens the dialog or screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserInfoNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nickname, "field 'tvUserInfoNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_user_info_nickname, "field 'llSetUserInfoNickname' and method 'onViewClicked'");
    target.llSetUserInfoNickname = Utils.castView(view, R.id.ll_set_user_info_nickname, "field 'llSetUserInfoNickname'", LinearLayout.class);
    viewSetUserInfoNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserInfoSex = Utils.findRequiredViewAsType(source, R.id.tv_user_info_sex, "field 'tvUserInfoSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_user_info_sex, "field 'llSetUserInfoSex' and method 'onViewClicked'");
    target.llSetUserInfoSex = Utils.castView(view, R.id.ll_set_user_info_sex, "field 'llSetUserInfoSex'", LinearLayout.class);
    viewSetUserInfoSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_user_info_qr, "field 'llSetUserInfoQr' and method 'onViewClicked'");
    target.llSetUserInfoQr = Utils.castView(view, R.id.ll_set_user_info_qr, "field 'llSetUserInfoQr'", LinearLayout.class);
    viewSetUserInfoQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_account_set, "field 'llSetAccountSet' and method 'onViewClicked'");
    target.llSetAccountSet = Utils.castView(view, R.id.ll_set_account_set, "field 'llSetAccountSet'", LinearLayout.class);
    viewSetAccountSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onViewClicked'");
    target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoSettingFragment target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view hierarchy is gone.
    target.topbar = null;
    target.ivUserInfoAvatar = null;
    target.llSetUserInfoAvatar = null;
    target.tvUserInfoNickname = null;
    target.llSetUserInfoNickname = null;
    target.tvUserInfoSex = null;
    target.llSetUserInfoSex = null;
    target.tvUserId = null;
    target.llSetUserInfoQr = null;
    target.llSetAccountSet = null;
    target.llLogout = null;

    // The listener on each row refers back to the fragment, so it is removed before the row
    // reference is dropped.
    viewSetUserInfoAvatar.setOnClickListener(null);
    viewSetUserInfoAvatar = null;
    viewSetUserInfoNickname.setOnClickListener(null);
    viewSetUserInfoNickname = null;
    viewSetUserInfoSex.setOnClickListener(null);
    viewSetUserInfoSex = null;
    viewSetUserInfoQr.setOnClickListener(null);
    viewSetUserInfoQr = null;
    viewSetAccountSet.setOnClickListener(null);
    viewSetAccountSet = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
