/*
 * Binds the connection guide screen to its fragment and connected flag. Setters record dirty bits
 * (0x1 fragment, 0x2 connected, 0x4 full invalidate) and request a rebind. executeBindings
 * snapshots and clears the bits, then updates only the groups whose inputs changed. The fragment
 * group wires one GuideClickListener onto the action button and the icon, and the connected group
 * swaps four strings and shows or hides the footer layout.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308BtEarConnGuideFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class FragmentA308BtEarConnGuideBindingImpl extends FragmentA308BtEarConnGuideBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // title_content is found by id and goes to slot 7, the last of eight. Slots 1 to 6 become the
    // three text views, the footer layout, the icon and the action button.
    sViewsWithIds.put(R.id.title_content, 7);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  @NonNull
  private final LinearLayout mboundView4;

  /**
   * Carries the current fragment through setValue. It stays null until a bind first sees a
   * non-null fragment.
   */
  @Nullable
  private GuideClickListener mFragmentGuideClickListenerAndroidViewViewOnClickListener;

  /**
   * All bits are set until the constructor's invalidateAll assigns 0x4, which satisfies both the
   * 0x5 and 0x6 checks.
   */
  private long mDirtyFlags = -1L;

  public FragmentA308BtEarConnGuideBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentA308BtEarConnGuideBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 6 is the action button, slot 5 the icon and slot 7 the top bar; the base constructor
    // keeps these as public fields.
    super(bindingComponent, root, 0
        , (QMUIRoundButton) bindings[6]
        , (ImageView) bindings[5]
        , (QMUITopBarLayout) bindings[7]
        );
    this.actionButton.setTag(null);
    this.iconView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // The first pass runs both update groups before either input is supplied. With connected still
    // false, the disconnected strings are shown, and with no fragment no click listener is
    // attached.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
    // Ids 4 and 2 match the numbers the two setters pass to notifyPropertyChanged. For id 2 the
    // object must be a non-null Boolean, because the cast unboxes it.
    if (4 == variableId) {
      setFragment((A308BtEarConnGuideFragment) variable);
    }
    else if (2 == variableId) {
      setConnected((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable A308BtEarConnGuideFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // Only bit 0x1 is added, so the next pass redoes the listener wiring without reloading the
      // strings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setConnected(boolean Connected) {
    this.connected = Connected;
    synchronized(this) {
      // Bit 0x2 alone reruns the text and visibility group and leaves the click listeners as they
      // were.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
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
      // Snapshots and resets the flags under the lock, so setter calls made during this pass are
      // kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    A308BtEarConnGuideFragment fragment = this.fragment;
    boolean connected = this.connected;
    GuideClickListener fragmentGuideClickListenerAndroidViewViewOnClickListener = null;
    String connectedStatusTextAndroidStringConnectedAndroidStringDisconnected = null;
    String actionButtonAndroidStringConnectedActionButtonAndroidStringDisconnectAndroidStringDisconnect = null;
    String titleTextAndroidStringConnectedTitleTextAndroidStringConnectTitleAndroidStringConnected = null;
    String connectedSubtitleTextAndroidStringConnectedSubtitleTextAndroidStringConnected = null;
    int connectedFooterLayoutVISIBLEGONE = 0;

    // Mask 0x5 means the fragment changed or everything was invalidated. With a null fragment the
    // local stays null and the listeners are removed below.
    if ((dirtyFlags & 0x5L) != 0) {
            if (fragment != null) {
                // the click listener is created once and then reused
                fragmentGuideClickListenerAndroidViewViewOnClickListener = (((mFragmentGuideClickListenerAndroidViewViewOnClickListener) == null) ? (mFragmentGuideClickListenerAndroidViewViewOnClickListener = new GuideClickListener()) : (mFragmentGuideClickListenerAndroidViewViewOnClickListener)).setValue(fragment);
            }
    }
    // Example: connected true picks the second guide strings, scan_bt_ear for the button and a
    // visible footer. False picks the first guide strings and start_connect, and hides the footer.
    if ((dirtyFlags & 0x6L) != 0) {
        connectedStatusTextAndroidStringConnectedAndroidStringDisconnected = mboundView3.getResources().getString(connected ? R.string.bt_ear_guide2_text2 : R.string.bt_ear_guide1_text2);
        connectedSubtitleTextAndroidStringConnectedSubtitleTextAndroidStringConnected = mboundView2.getResources().getString(connected ? R.string.bt_ear_guide2_text1 : R.string.bt_ear_guide1_text1);
        titleTextAndroidStringConnectedTitleTextAndroidStringConnectTitleAndroidStringConnected = mboundView1.getResources().getString(connected ? R.string.please_sure_enter_conn_bt_ear_mode : R.string.help_device_conn_bt_ear);
        connectedFooterLayoutVISIBLEGONE = ((connected) ? (View.VISIBLE) : (View.GONE));
        actionButtonAndroidStringConnectedActionButtonAndroidStringDisconnectAndroidStringDisconnect = actionButton.getResources().getString(connected ? R.string.scan_bt_ear : R.string.start_connect);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // Both views share one listener, so the fragment's onClick has to tell them apart by the
        // view it receives.
        this.actionButton.setOnClickListener(fragmentGuideClickListenerAndroidViewViewOnClickListener);
        this.iconView.setOnClickListener(fragmentGuideClickListenerAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.actionButton, actionButtonAndroidStringConnectedActionButtonAndroidStringDisconnectAndroidStringDisconnect);
        TextViewBindingAdapter.setText(this.mboundView1, titleTextAndroidStringConnectedTitleTextAndroidStringConnectTitleAndroidStringConnected);
        TextViewBindingAdapter.setText(this.mboundView2, connectedSubtitleTextAndroidStringConnectedSubtitleTextAndroidStringConnected);
        TextViewBindingAdapter.setText(this.mboundView3, connectedStatusTextAndroidStringConnectedAndroidStringDisconnected);
        this.mboundView4.setVisibility(connectedFooterLayoutVISIBLEGONE);
    }
  }

  public static class GuideClickListener implements View.OnClickListener{
    private A308BtEarConnGuideFragment value;
    public GuideClickListener setValue(A308BtEarConnGuideFragment value) {
      this.value = value;
      // Returning null for a null fragment lets a missing fragment yield a missing listener.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Passes the clicked view unchanged to the fragment given by the last setValue call.
      this.value.onClick(arg0); 
    }
  }
}
