/*
 * Looks up MainActivity's guide overlay layout and guide image view by id, stores them in its
 * fields, and clears both on unbind. A missing or wrongly typed view throws at bind time, and
 * unbind throws if called a second time.
 */
package com.zaldemex.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.layoutMainGuide = Utils.findRequiredViewAsType(source, R.id.layout_main_guide, "field 'layoutMainGuide'", RelativeLayout.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Held locally because this.target is nulled before the fields are cleared.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMainGuide = null;
    target.ivGuide = null;
  }
}
