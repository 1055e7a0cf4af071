/*
 * Resolves the batch configuration layout into view fields and runs the dirty-flag cycle without
 * variables. The constructor maps six slots, assigns them to the base fields and queues one bind.
 * executeBindings only clears the flag because there are no expressions to evaluate.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class FragmentA308BatchConfigurationBindingImpl extends FragmentA308BatchConfigurationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_content, 1);
    sViewsWithIds.put(R.id.back_icon, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.subtitle_text, 4);
    // The five views found by id occupy slots 1 to 5, and slot 0 is the QMUIWindowInsetLayout
    // root, giving the six-slot array passed to mapBindings. Slot 1, title_content, becomes the
    // top bar.
    sViewsWithIds.put(R.id.action_button, 5);
  }

  // views
  @NonNull
  private final QMUIWindowInsetLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FragmentA308BatchConfigurationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentA308BatchConfigurationBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, which is why action_button at
    // slot 5 comes first.
    super(bindingComponent, root, 0
        , (QMUIRoundButton) bindings[5]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (QMUITopBarLayout) bindings[1]
        );
    this.mboundView0 = (QMUIWindowInsetLayout) bindings[0];
    // Only the root's tag is cleared here; the other five views were found by id.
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
      // Resets the bit set by invalidateAll, so hasPendingBindings returns false after the first
      // pass.
      mDirtyFlags = 0;
    }
  }
}
