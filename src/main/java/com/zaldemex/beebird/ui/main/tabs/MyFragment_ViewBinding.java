/*
 * Connects MyFragment's annotated fields to views in its inflated layout and routes taps on six
 * entries to its onClick. The constructor looks up each required view by id and casts it to the
 * field's type. For clickable entries it also keeps the view and attaches a debouncing listener. A
 * missing id or a view of the wrong type fails the lookup with an exception that names the field,
 * so the layout and the fields must match. unbind reverses all of this, and it may run only once.
 */
package com.zaldemex.beebird.ui.main.tabs;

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

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private MyFragment target;

  /**
   * Each view with a click listener is held so unbind can detach it. llHaveUpdate is bound but has
   * no listener, so it has no such field.
   */
  private View viewUserInfo;

  private View viewProduct;

  private View viewUserHelp;

  private View viewFeedback;

  private View viewCheckAppUpdate;

  private View viewAbout;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.ivDeviceAvatar = Utils.findRequiredViewAsType(source, R.id.iv_device_avatar, "field 'ivDeviceAvatar'", QMUIRadiusImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onClick'");
    target.llUserInfo = Utils.castView(view, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    viewUserInfo = view;
    // The debouncing listener drops rapid repeated taps, then passes the view to onClick, which
    // chooses its action by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_product, "field 'llProduct' and method 'onClick'");
    target.llProduct = Utils.castView(view, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    viewProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_help, "field 'llUserHelp' and method 'onClick'");
    target.llUserHelp = Utils.castView(view, R.id.ll_user_help, "field 'llUserHelp'", LinearLayout.class);
    viewUserHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onClick'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_app_update, "field 'llCheckAppUpdate' and method 'onClick'");
    target.llCheckAppUpdate = Utils.castView(view, R.id.ll_check_app_update, "field 'llCheckAppUpdate'", LinearLayout.class);
    viewCheckAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only looked up and cast, not wired to onClick.
    target.llHaveUpdate = Utils.findRequiredViewAsType(source, R.id.ll_have_update, "field 'llHaveUpdate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onClick'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are released.
    target.mTopbar = null;
    target.ivDeviceAvatar = null;
    target.tvUserName = null;
    target.llUserInfo = null;
    target.llProduct = null;
    target.llUserHelp = null;
    target.llFeedback = null;
    target.llCheckAppUpdate = null;
    target.llHaveUpdate = null;
    target.llAbout = null;

    // Listeners are removed before the references are dropped, so released views no longer call
    // into the fragment.
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewProduct.setOnClickListener(null);
    viewProduct = null;
    viewUserHelp.setOnClickListener(null);
    viewUserHelp = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewCheckAppUpdate.setOnClickListener(null);
    viewCheckAppUpdate = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
