/*
 * Connects AddDeviceActivity's view fields to the views in its layout, routes clicks on the four
 * cards to onViewClicked, and undoes both on unbind. The constructor looks up each required view
 * by id in the given source, casts it to the field's type and stores it in the activity. It keeps
 * a private reference to each clickable view so that unbind can later clear that view's listener.
 * unbind may run only once; a second call throws because target has already been set to null.
 */
package com.zaldemex.beebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it also serves as the marker that bindings are
   * still active.
   */
  private AddDeviceActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the activity field is cleared.
   */
  private View beeBirdClickView;

  private View a108ClickView;

  private View a308ClickView;

  private View a306ClickView;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or has another type,
    // so a layout mismatch shows up at bind time rather than as a later null.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    View view;
    // The message names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.beeBird_bottom_shadow, "field 'beeBirdBottomShadow' and method 'onViewClicked'");
    target.beeBirdBottomShadow = Utils.castView(view, R.id.beeBird_bottom_shadow, "field 'beeBirdBottomShadow'", QMUILinearLayout.class);
    beeBirdClickView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, which keeps a
    // double tap from launching two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a108_bottom_shadow, "field 'a108BottomShadow' and method 'onViewClicked'");
    target.a108BottomShadow = Utils.castView(view, R.id.a108_bottom_shadow, "field 'a108BottomShadow'", QMUILinearLayout.class);
    a108ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a308_bottom_shadow, "field 'a308BottomShadow' and method 'onViewClicked'");
    target.a308BottomShadow = Utils.castView(view, R.id.a308_bottom_shadow, "field 'a308BottomShadow'", QMUILinearLayout.class);
    a308ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a306_bottom_shadow, "field 'a306BottomShadow' and method 'onViewClicked'");
    target.a306BottomShadow = Utils.castView(view, R.id.a306_bottom_shadow, "field 'a306BottomShadow'", QMUILinearLayout.class);
    a306ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before target is nulled so the fields can still be cleared through it.
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.beeBirdBottomShadow = null;
    target.a108BottomShadow = null;
    target.a308BottomShadow = null;
    target.a306BottomShadow = null;

    // Removing the listeners drops the anonymous listeners' references back to the activity.
    beeBirdClickView.setOnClickListener(null);
    beeBirdClickView = null;
    a108ClickView.setOnClickListener(null);
    a108ClickView = null;
    a308ClickView.setOnClickListener(null);
    a308ClickView = null;
    a306ClickView.setOnClickListener(null);
    a306ClickView = null;
  }
}
