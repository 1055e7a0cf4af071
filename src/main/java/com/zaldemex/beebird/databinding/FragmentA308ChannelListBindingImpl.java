/*
 * Binds the A308 channel list layout to a fragment and a view model through one dirty-bit mask.
 * Setters, the current-channel LiveData observer and invalidateAll raise bits in that mask, and
 * executeBindings reads and clears them. The constructor resolves the view tree into an array,
 * passes the views to the superclass and schedules a full first pass. On each pass the fragment is
 * wired to the add button through one reused click listener. The current channel's name,
 * frequencies and tones fill the text views, and the row holding them is shown only while a
 * channel value exists.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelFragment;

public class FragmentA308ChannelListBindingImpl extends FragmentA308ChannelListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array. Slots 8 to 14 are views reached only by
        // id. Slots 0 to 7 are the root and the views that carry binding expressions, which is why
        // the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topChannelLayout, 8);
        sViewsWithIds.put(R.id.placeHolder, 9);
        sViewsWithIds.put(R.id.lineMiddle, 10);
        sViewsWithIds.put(R.id.topBar, 11);
        sViewsWithIds.put(R.id.tabLayout, 12);
        sViewsWithIds.put(R.id.divider1, 13);
        sViewsWithIds.put(R.id.viewpager, 14);
    }
    // views
    @NonNull
    private final com.zaldemex.beebird.ui.widget.WindowInsetRelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Created on the first pass that sees a non-null fragment and reused afterwards; later passes
     * only swap the fragment it forwards to.
     */
    private ChannelFragmentClickListener mFragmentOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentA308ChannelListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one slot for each view index 0 to 14 used by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentA308ChannelListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells ViewDataBinding there is one observed local field: the current-channel
        // LiveData, which executeBindings registers at index 0.
        super(bindingComponent, root, 1
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[7]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[10]
            , (android.widget.Space) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[12]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[14]
            );
        // Clearing the tags removes the binding markers that inflation left on these views, so the
        // views' own tags are free again.
        this.addButton.setTag(null);
        this.mboundView0 = (com.zaldemex.beebird.ui.widget.WindowInsetRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.firstTabText.setTag(null);
        this.secondTabText.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // Guarantees the first executeBindings runs every block, because 0x8 lies inside both the
        // 0xa and the 0xd masks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing is enough, because 0x8 alone passes every mask
                // that executeBindings tests.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a rebind is owed, whichever source raised it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 goes to setFragment and id 3 to setViewModel. Any other id returns false,
        // telling the caller this layout has no such variable. A value of the wrong type makes the
        // cast throw ClassCastException.
        if (4 == variableId) {
            setFragment((com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelFragment) variable);
        }
        else if (3 == variableId) {
            setViewModel((com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 lies only inside the 0xa mask, so a new fragment rewires the add button
            // without rereading the channel.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies inside the 0xd mask, so a new view model reregisters the
            // current-channel LiveData and refreshes every channel view. The listener is left
            // alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the only local field registered. A true result makes ViewDataBinding schedule
        // a rebind, and false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentChannel((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentChannel(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity> ViewModelCurrentChannel, int fieldId) {
        // Only field id 0, a change to the whole value, marks bit 0x1. Other ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits raised while binding runs
            // are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelCurrentChannelDisplayFreqViewVISIBLEViewGONE = 0;
        java.lang.String ViewModelCurrentChannelDisplaySendTone = null;
        java.lang.String ViewModelCurrentChannelDisplaySendFreq = null;
        java.lang.String ViewModelCurrentChannelDisplayName = null;
        com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelFragment fragment = this.fragment;
        java.lang.String ViewModelCurrentChannelDisplayReceiveTone = null;
        java.lang.String ViewModelCurrentChannelDisplayReceiveFreq = null;
        java.lang.String mboundView4ReceiveToneText = null;
        java.lang.String mboundView6SendToneText = null;
        com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel = this.viewModel;
        FragmentA308ChannelListBindingImpl.ChannelFragmentClickListener fragmentOnClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity> ViewModelCurrentChannel = null;
        com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity viewModelCurrentChannelGetValue = null;
        boolean viewModelCurrentChannelGetValueNotNull = false;

        // Runs when the fragment or a full refresh is dirty. For example, after setFragment alone
        // the flags are 0x2: 0x2 & 0xa is nonzero and 0x2 & 0xd is zero, so only the listener is
        // refreshed.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null fragment the listener local stays null, so the add button's click
                // listener is cleared further down.
                if (fragment != null) {
                    // read fragment::onClick
                    fragmentOnClickAndroidViewViewOnClickListener = (((mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new FragmentA308ChannelListBindingImpl.ChannelFragmentClickListener()) : mFragmentOnClickAndroidViewViewOnClickListener).setValue(fragment));
                }
        }
        // Runs for 0x1, 0x4 or 0x8. A LiveData update, for example, gives 0x1 & 0xd = 0x1.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.currentChannel
                    ViewModelCurrentChannel = viewModel.getCurrentChannel();
                }
                // This runs even when the LiveData is null, so the observer on a replaced view
                // model's LiveData is dropped and that view model stops triggering rebinds.
                updateLiveDataRegistration(0, ViewModelCurrentChannel);


                if (ViewModelCurrentChannel != null) {
                    // read viewModel.currentChannel.getValue()
                    viewModelCurrentChannelGetValue = ViewModelCurrentChannel.getValue();
                }


                // With no view model, no LiveData or no value, all five strings stay null and the
                // text views below are given null text.
                if (viewModelCurrentChannelGetValue != null) {
                    // read viewModel.currentChannel.getValue().displaySendFreq
                    ViewModelCurrentChannelDisplaySendFreq = viewModelCurrentChannelGetValue.getDisplaySendFreq();
                    // read viewModel.currentChannel.getValue().displayName
                    ViewModelCurrentChannelDisplayName = viewModelCurrentChannelGetValue.getDisplayName();
                    // read viewModel.currentChannel.getValue().displaySendTone
                    ViewModelCurrentChannelDisplaySendTone = viewModelCurrentChannelGetValue.getDisplaySendTone();
                    // read viewModel.currentChannel.getValue().displayReceiveFreq
                    ViewModelCurrentChannelDisplayReceiveFreq = viewModelCurrentChannelGetValue.getDisplayReceiveFreq();
                    // read viewModel.currentChannel.getValue().displayReceiveTone
                    ViewModelCurrentChannelDisplayReceiveTone = viewModelCurrentChannelGetValue.getDisplayReceiveTone();
                }
                if (viewModelCurrentChannelGetValue != null) {
                    // read (viewModel.currentChannel.getValue() != null)
                    viewModelCurrentChannelGetValueNotNull = (viewModelCurrentChannelGetValue != null);
                }
            // These bits only record which branch was taken, and only in the local copy; the
            // stored mask is not touched.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelCurrentChannelGetValueNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // format the send and receive tones with their string resources
                mboundView6SendToneText = mboundView6.getResources().getString(R.string.send_css_code_s, ViewModelCurrentChannelDisplaySendTone);
                mboundView4ReceiveToneText = mboundView4.getResources().getString(R.string.receive_css_code_s, ViewModelCurrentChannelDisplayReceiveTone);
                // read (viewModel.currentChannel.getValue() != null) ? View.VISIBLE : View.GONE
                ViewModelCurrentChannelDisplayFreqViewVISIBLEViewGONE = ((viewModelCurrentChannelGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listener is applied under the same 0xa condition that built it, so the button never
        // gets a stale local.
        if ((dirtyFlags & 0xaL) != 0) {

            this.addButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When there is no current channel the row is GONE rather than INVISIBLE, so it takes
            // no layout space.
            this.mboundView2.setVisibility(ViewModelCurrentChannelDisplayFreqViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4ReceiveToneText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, mboundView6SendToneText);
            // firstTabText gets the receive frequency, secondTabText the send frequency, and
            // emptyText the channel's display name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTabText, ViewModelCurrentChannelDisplayReceiveFreq);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTabText, ViewModelCurrentChannelDisplaySendFreq);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, ViewModelCurrentChannelDisplayName);
        }
    }
    // Listener Stub Implementations
    public static class ChannelFragmentClickListener implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are forwarded to; it is replaced on each pass that rebuilds the
         * listener.
         */
        private A308ChannelFragment value;
        /**
         * Returns null for a null fragment, so the caller's result can be handed straight to
         * setOnClickListener to clear it.
         */
        public ChannelFragmentClickListener setValue(A308ChannelFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes on the clicked view, so the fragment's onClick receives the view that fired.
            this.value.onClick(arg0); 
        }
    }
}
