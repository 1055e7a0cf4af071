package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MemberManagerFragment_ViewBinding implements Unbinder {
  private MemberManagerFragment target;

  @UiThread
  public MemberManagerFragment_ViewBinding(MemberManagerFragment target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, 2131297233, "field 'mTopbar'", QMUITopBarLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, 2131296580, "field 'mEtSearch'", EditText.class);
    target.topSelectRv = Utils.findRequiredViewAsType(source, 2131297098, "field 'topSelectRv'", RecyclerView.class);
    target.groupMemberRv = Utils.findRequiredViewAsType(source, 2131297082, "field 'groupMemberRv'", RecyclerView.class);
    target.searchedRv = Utils.findRequiredViewAsType(source, 2131297094, "field 'searchedRv'", RecyclerView.class);
  }

  /**
   * Nulls the view fields so the fragment keeps no views after its view is gone. A second call
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mEtSearch = null;
    target.topSelectRv = null;
    target.groupMemberRv = null;
    target.searchedRv = null;
  }
}
