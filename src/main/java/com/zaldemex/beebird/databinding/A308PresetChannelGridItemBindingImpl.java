/*
 * Binds the preset channel grid cell layout by resolving the root LinearLayout and the item_remote
 * view into fields. It keeps the usual dirty-flag cycle but declares no variables, so
 * executeBindings only clears the pending flag.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;

public class A308PresetChannelGridItemBindingImpl extends A308PresetChannelGridItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // item_remote is found by id and placed in slot 1 of the two-slot bindings array, and slot 0
    // is the root.
    sViewsWithIds.put(R.id.item_remote, 1);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts fully set; invalidateAll in the constructor then replaces it with 0x1, the only bit
   * this class uses.
   */
  private long mDirtyFlags = -1L;

  public A308PresetChannelGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private A308PresetChannelGridItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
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
    // There are no variables to store, so no id changes any state here.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound to views. Clearing the flag is what lets hasPendingBindings return false
    // after the first pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
