/*
 * Binds the fragment's RecyclerView field to the view with id recycler_view under the given root,
 * failing if that view is missing or is not a RecyclerView. unbind clears the field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.zaldemex.beebird.ui.talk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;

public class TalkMessagesFragment_ViewBinding implements Unbinder {
  private TalkMessagesFragment target;

  @UiThread
  public TalkMessagesFragment_ViewBinding(TalkMessagesFragment target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkMessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
