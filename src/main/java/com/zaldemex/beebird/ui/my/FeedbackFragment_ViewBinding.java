/*
 * Binds a FeedbackFragment's view fields to views found by id in a source layout, and sends clicks
 * on the device-type row and the send button to the fragment's onClick. The constructor looks up
 * each required view, stores it on the target, and keeps its own reference to the two clickable
 * views. unbind later uses those references to detach the listeners after nulling the target's
 * fields, and it can run only once per binding.
 */
package com.zaldemex.beebird.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Held here as well as on the target so unbind can still remove this view's listener after the
   * target's field is cleared.
   */
  private View selectDeviceTypeView;

  private View sendFeedbackView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // A missing id makes this lookup throw; the description names both the field and the click
    // method so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_select_device_type, "field 'llSelectDeviceType' and method 'onClick'");
    target.llSelectDeviceType = Utils.castView(view, R.id.ll_select_device_type, "field 'llSelectDeviceType'", LinearLayout.class);
    selectDeviceTypeView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap reaches
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.questionDescribeContent = Utils.findRequiredViewAsType(source, R.id.question_describe_content, "field 'questionDescribeContent'", EditText.class);
    target.callMailContent = Utils.findRequiredViewAsType(source, R.id.call_mail_content, "field 'callMailContent'", FixedEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom_send_feedback, "field 'btnBottomSendFeedback' and method 'onClick'");
    target.btnBottomSendFeedback = Utils.castView(view, R.id.btn_bottom_send_feedback, "field 'btnBottomSendFeedback'", TextView.class);
    sendFeedbackView = view;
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
    // The local copy lets the fields be cleared after this.target is nulled; a second unbind finds
    // null and throws instead of doing nothing.
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.llSelectDeviceType = null;
    target.tvDeviceType = null;
    target.questionDescribeContent = null;
    target.callMailContent = null;
    target.btnBottomSendFeedback = null;

    // Removing the listeners drops the anonymous listeners, which capture the fragment.
    selectDeviceTypeView.setOnClickListener(null);
    selectDeviceTypeView = null;
    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
  }
}
