/*
 * Binds a ConfigChannelEntity into the configuration detail row. setConfigChannel stores the
 * entity, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings later takes and clears these bits under the object's lock and, if either is set,
 * reads the entity once and pushes visibility, text and text size into the views. An empty channel
 * hides the labels, divider and send frequency and shows a fixed text in toneText at its own size.
 * Otherwise toneText shows the slash-styled receive frequency.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.SlashTextStyler;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

public class A308ConfigFileDetailListItemBindingImpl extends A308ConfigFileDetailListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // indicatorView is found by id and placed at fixed slot 6 of the seven-slot bindings array.
    // Slot 6 is then handed to the base class as labelText.
    sViewsWithIds.put(R.id.indicatorView, 6);
  }

  // views
  @NonNull
  private final QMUIConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows the flags to 0x2.
   */
  private long mDirtyFlags = -1L;

  public A308ConfigFileDetailListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated root and returns seven entries: slot 0 is the root layout,
    // slots 1 to 5 are the bound views, and slot 6 is indicatorView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private A308ConfigFileDetailListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The zero tells the base class there are no observable fields to watch, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (View) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    // Each view resolved from its tag has that tag reset to null. labelText, which was found by
    // id, is left alone.
    this.sendLabel.setTag(null);
    this.receiveLabel.setTag(null);
    this.divider.setTag(null);
    this.mboundView0 = (QMUIConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toneText.setTag(null);
    this.sendFreqText.setTag(null);
    setRootTag(root);
    // Queues a first full bind, so the row is filled even if setConfigChannel is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Uses assignment rather than OR: bit 0x2 alone is enough to make every 0x3 branch in
      // executeBindings run.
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
    // Id 1 is the same number the setter passes to notifyPropertyChanged. The cast throws
    // ClassCastException if an object of another type arrives under this id.
    if (1 == variableId) {
      setConfigChannel((ConfigChannelEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setConfigChannel(@Nullable ConfigChannelEntity ConfigChannel) {
    this.configChannel = ConfigChannel;
    synchronized(this) {
      // The bit is set under the lock because executeBindings reads and clears mDirtyFlags under
      // the same lock. A set that lands during a bind therefore survives to the next pass.
      mDirtyFlags |= 0x1L;
    }
    // Listeners for property 1 are told before the rebind is scheduled. The views themselves only
    // change when executeBindings runs.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is no field change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing inside the lock means the rest of the method works on a snapshot,
      // and new changes queue up for another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ConfigChannelEntity configChannel = this.configChannel;
    String configChannelDisplaySendFreqWithTone = null;
    boolean configChannelEmpty = false;
    float toneTextSize = 0.0f;
    int configChannelEmptyGONEVISIBLE = 0;
    CharSequence stylerStyleSlashedGrayConfigChannelDisplaySendFreqWithTone = null;
    CharSequence stylerStyleSlashedGrayConfigChannelDisplayReceiveFreqWithTone = null;
    CharSequence configChannelEmptyToneReceiver = null;

    // Either a new entity (0x1) or a full invalidate (0x2) recomputes every value. A null entity
    // leaves configChannelEmpty false, so it is rendered like a filled channel.
    if ((dirtyFlags & 0x3L) != 0) {
      if (configChannel != null) {
        // read configChannel.displaySendFreqWithTone
        configChannelDisplaySendFreqWithTone = configChannel.getDisplaySendFreqWithTone();
        // read configChannel.empty
        configChannelEmpty = configChannel.isEmpty();
      }
      // These local bits only choose which later branches run. Example: dirty 0x1 with an empty
      // channel becomes 0x1|0x8|0x20|0x80, leaving 0x10 clear.
      if (configChannelEmpty) {
        dirtyFlags |= 0x8L;
        dirtyFlags |= 0x20L;
        dirtyFlags |= 0x80L;
      }
      else {
        dirtyFlags |= 0x4L;
        dirtyFlags |= 0x10L;
        dirtyFlags |= 0x40L;
      }
      stylerStyleSlashedGrayConfigChannelDisplaySendFreqWithTone = SlashTextStyler.styleSlashedGray(configChannelDisplaySendFreqWithTone);
      // The size is read from a dimension resource on each pass, so the view always gets the size
      // for its current empty or filled state.
      toneTextSize = toneText.getResources().getDimension(configChannelEmpty ? R.dimen.tone_text_size_empty : R.dimen.tone_text_size);
      configChannelEmptyGONEVISIBLE = ((configChannelEmpty) ? (View.GONE) : (View.VISIBLE));
    }
    // 0x10 is set only for a non-empty channel, which shows its receive frequency
    if ((dirtyFlags & 0x10L) != 0) {
      stylerStyleSlashedGrayConfigChannelDisplayReceiveFreqWithTone = SlashTextStyler.styleSlashedGray(configChannel != null ? configChannel.getDisplayReceiveFreqWithTone() : null);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // For an empty channel the tone view shows a fixed string resource. The receive frequency
      // local stays null in that case.
      configChannelEmptyToneReceiver = ((configChannelEmpty) ? (toneText.getResources().getString(R.string.a108_empty_channel_text)) : (stylerStyleSlashedGrayConfigChannelDisplayReceiveFreqWithTone));
    }
    // All view writes happen after the values are ready. The same GONE or VISIBLE value goes to
    // both labels, the divider and the send frequency, while toneText keeps its visibility in both
    // states.
    if ((dirtyFlags & 0x3L) != 0) {
        this.sendLabel.setVisibility(configChannelEmptyGONEVISIBLE);
        this.receiveLabel.setVisibility(configChannelEmptyGONEVISIBLE);
        this.divider.setVisibility(configChannelEmptyGONEVISIBLE);
        TextViewBindingAdapter.setText(this.toneText, configChannelEmptyToneReceiver);
        TextViewBindingAdapter.setTextSize(this.toneText, toneTextSize);
        this.sendFreqText.setVisibility(configChannelEmptyGONEVISIBLE);
        TextViewBindingAdapter.setText(this.sendFreqText, stylerStyleSlashedGrayConfigChannelDisplaySendFreqWithTone);
    }
  }
}
