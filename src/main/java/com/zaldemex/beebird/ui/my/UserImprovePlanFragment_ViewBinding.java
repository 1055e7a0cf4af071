/*
 * Binds UserImprovePlanFragment's top bar, web view and join button from its layout and routes
 * button taps to the fragment's no-argument onViewClicked. The constructor runs before the
 * fragment uses these fields, and unbind clears them exactly once.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserImprovePlanFragment_ViewBinding implements Unbinder {
  private UserImprovePlanFragment target;

  /**
   * The button is kept here so its listener can be removed in unbind after the fragment field is
   * nulled.
   */
  private View addOrExitUserImproveView;

  @UiThread
  public UserImprovePlanFragment_ViewBinding(final UserImprovePlanFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.add_or_exit_UserImprove, "field 'addOrExitUserImprove' and method 'onViewClicked'");
    target.addOrExitUserImprove = Utils.castView(view, R.id.add_or_exit_UserImprove, "field 'addOrExitUserImprove'", TextView.class);
    addOrExitUserImproveView = view;
    // The handler ignores the clicked view because the fragment method takes no arguments;
    // debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind, target is null, so a second call throws instead of clearing twice.
    UserImprovePlanFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topbar = null;
    target.webView = null;
    target.addOrExitUserImprove = null;

    addOrExitUserImproveView.setOnClickListener(null);
    addOrExitUserImproveView = null;
  }
}
