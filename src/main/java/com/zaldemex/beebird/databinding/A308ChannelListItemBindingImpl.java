package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.entity.ChannelListAdapterEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

/**
 * Binds a ChannelListAdapterEntity to the row: the channel's display name as title, its receive
 * frequency and tone as subtitle, and the status mark and selected state from the check flag.
 * Dirty bit 0x1 means the entity changed and 0x2 means a full rebind.
 */
public class A308ChannelListItemBindingImpl extends A308ChannelListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The spacer has no expression, so it is found by id into slot 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.spacer, 4);
  }

  private long mDirtyFlags = -1L;

  public A308ChannelListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private A308ChannelListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[1]
        , (Space) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.itemLayout.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
    // Id 1 is the entity variable, and any other id returns false.
    if (1 == variableId) {
      setEntity((ChannelListAdapterEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEntity(@Nullable ChannelListAdapterEntity Entity) {
    this.entity = Entity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChannelListAdapterEntity entity = this.entity;
    ConfigChannelEntity entityChannel = null;
    boolean entityCheck = false;
    String entityChannelDisplayName = null;
    String entityChannelDisplayReceiveFreqWithTone = null;
    int entityCheckVISIBLEGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      if (entity != null) {
        // read entity.check
        entityCheck = entity.isCheck();
        // read entity.channel
        entityChannel = entity.getChannel();
      }
      if (entityChannel != null) {
        // read entity.channel.displayName
        entityChannelDisplayName = entityChannel.getDisplayName();
        // read entity.channel.displayReceiveFreqWithTone
        entityChannelDisplayReceiveFreqWithTone = entityChannel.getDisplayReceiveFreqWithTone();
      }
      entityCheckVISIBLEGONE = ((entityCheck) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.itemLayout.setSelected(entityCheck);
        TextViewBindingAdapter.setText(this.titleText, entityChannelDisplayName);
        TextViewBindingAdapter.setText(this.subtitleText, entityChannelDisplayReceiveFreqWithTone);
        this.statusText.setVisibility(entityCheckVISIBLEGONE);
    }
  }
}
