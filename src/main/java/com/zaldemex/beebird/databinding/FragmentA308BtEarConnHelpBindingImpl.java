/*
 * Resolves the help screen layout into its root and top bar and runs an empty bind cycle. The
 * constructor maps two slots and queues a bind, and executeBindings only clears the pending flag
 * because there are no variables.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FragmentA308BtEarConnHelpBindingImpl extends FragmentA308BtEarConnHelpBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // title_content is found by id into slot 1 and becomes topBar; slot 0 is the root
    // LinearLayout.
    sViewsWithIds.put(R.id.title_content, 1);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * All bits are set at construction; invalidateAll then narrows them to 0x1, the only bit used.
   */
  private long mDirtyFlags = -1L;

  public FragmentA308BtEarConnHelpBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentA308BtEarConnHelpBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (QMUITopBarLayout) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass. Afterwards hasPendingBindings reports false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
