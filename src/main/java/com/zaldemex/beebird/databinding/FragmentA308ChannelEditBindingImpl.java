/*
 * Fills the channel-edit screen from the view model's channel config LiveData and routes clicks on
 * confirm and the four item rows to the fragment. The config is observed as local field 0. When it
 * changes, or the view model changes, or the binding is invalidated, executeBindings reads the
 * entity's display strings and channel type. It then shows one of two containers by type and
 * writes the texts and row values. The fragment bit only refreshes the shared click listener. All
 * bits live in mDirtyFlags, which the setters and the LiveData callback set under the lock and
 * executeBindings consumes.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ChannelEditFragment;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ChannelEditViewModel;

public class FragmentA308ChannelEditBindingImpl extends FragmentA308ChannelEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // guide is at index 10 and topBar at 11; indexes 0 to 9 come from tagged views.
        sViewsWithIds.put(R.id.guide, 10);
        sViewsWithIds.put(R.id.topBar, 11);
    }
    // views
    @NonNull
    private final com.qmuiteam.qmui.widget.QMUIWindowInsetLayout mboundView0;
    /**
     * Shown only when the channel type is 1; otherwise GONE.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Shown only when the channel type is 2; otherwise GONE.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Shows the send frequency, the same string that sendFreqItem displays.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    // OnClickListener
    private com.zaldemex.beebird.databinding.FragmentA308ChannelEditBindingImpl.ChannelEditClickListener clickListener;

    public FragmentA308ChannelEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentA308ChannelEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the config LiveData returned by getChannel.
        super(bindingComponent, root, 1
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[9]
            , (TextView) bindings[1]
            , (com.zaldemex.baselib.ui.widget.view.ClearEditText) bindings[10]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[3]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[7]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[4]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[8]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[11]
            );
        this.confirmButton.setTag(null);
        this.mboundView0 = (com.qmuiteam.qmui.widget.QMUIWindowInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.receiveFreqItem.setTag(null);
        this.receiveToneItem.setTag(null);
        this.sendFreqItem.setTag(null);
        this.sendToneItem.setTag(null);
        this.toneText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both the 0xa and 0xd masks, so a full invalidation runs the listener
                // and content blocks.
                mDirtyFlags = 0x8L;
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
        // Variable id 4 is the fragment and 3 is the view model; unknown ids return false.
        if (4 == variableId) {
            setFragment((A308ChannelEditFragment) variable);
        }
        else if (3 == variableId) {
            setViewModel((A308ChannelEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable A308ChannelEditFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 affects only the listeners on the five clickable views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable A308ChannelEditViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass fetch and re-register the channel LiveData from the new
            // view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; other slots fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConfig((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelConfig(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity> ViewModelConfig, int fieldId) {
        // fieldId 0 means the LiveData value changed; returning true asks the base class for a
        // rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model, LiveData or value is
        // null: type 0 hides both containers, and the strings are null.
        int viewModelConfigValueChannelType1ViewBVISIBLEViewGONE = 0;
        java.lang.String viewModelConfigValueDefaultName = null;
        androidx.lifecycle.LiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity> viewModelConfig = null;
        boolean viewModelConfigValueChannelType1 = false;
        int viewModelConfigValueChannelType2ViewBVISIBLEViewGONE = 0;
        java.lang.String viewModelConfigValueDisplaySendTone = null;
        com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity viewModelConfigValue = null;
        java.lang.String viewModelConfigValueDisplaySendFreq = null;
        java.lang.String viewModelConfigValueDisplayReceiveFreq = null;
        A308ChannelEditFragment fragment = this.fragment;
        int viewModelConfigValueChannelType = 0;
        com.zaldemex.beebird.databinding.FragmentA308ChannelEditBindingImpl.ChannelEditClickListener fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener = null;
        A308ChannelEditViewModel viewModel = this.viewModel;
        java.lang.String viewModelConfigValueDisplayReceiveTone = null;
        com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity viewModelConfigValue1 = null;
        boolean viewModelConfigValueChannelType2 = false;

        // 0xa is fragment or invalidate; a view-model-only change (0x4) skips this block.
        if ((dirtyFlags & 0xaL) != 0) {



                    if (fragment != null) {
                        // read fragment.OnClick(:view)
                        if (clickListener == null) {
                            clickListener = new ChannelEditClickListener();
                        }
                        fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener = clickListener.setValue(fragment);
                    }
        }
        // 0xd is config (0x1), viewModel (0x4) or invalidate (0x8); for example a new config value
        // gives 0x1, and 0x1 & 0xd is nonzero, so every row is refreshed.
        if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.config
                        viewModelConfig = viewModel.getChannel();
                    }
                    // Moves the slot 0 observer to the current LiveData, or drops it when that is
                    // null, so config changes from a replaced view model no longer trigger
                    // rebinds.
                    updateLiveDataRegistration(0, viewModelConfig);


                    if (viewModelConfig != null) {
                        // read viewModel.config.getValue()
                        viewModelConfigValue1 = viewModelConfig.getValue();
                    }
                    // Both locals refer to the same entity; every getter below reads through
                    // viewModelConfigValue.
                    viewModelConfigValue = viewModelConfigValue1;


                    if (viewModelConfigValue != null) {
                        // read viewModel.config.getValue().getDisplaySendTone()
                        viewModelConfigValueDisplaySendTone = viewModelConfigValue.getDisplaySendTone();
                    }


                    if (viewModelConfigValue != null) {
                        // read viewModel.config.getValue().getDisplaySendFreq()
                        viewModelConfigValueDisplaySendFreq = viewModelConfigValue.getDisplaySendFreq();
                    }


                    if (viewModelConfigValue != null) {
                        // read viewModel.config.getValue().getDefaultName()
                        viewModelConfigValueDefaultName = viewModelConfigValue.getDefaultName();
                    }


                    if (viewModelConfigValue != null) {
                        // read viewModel.config.getValue().getChannelType()
                        viewModelConfigValueChannelType = viewModelConfigValue.getChannelType();
                    }


                    if (viewModelConfigValue != null) {
                        // read viewModel.config.getValue().getDisplayReceiveFreq()
                        viewModelConfigValueDisplayReceiveFreq = viewModelConfigValue.getDisplayReceiveFreq();
                    }


                    if (viewModelConfigValue != null) {
                        // read viewModel.config.getValue().getDisplayReceiveTone()
                        viewModelConfigValueDisplayReceiveTone = viewModelConfigValue.getDisplayReceiveTone();
                    }

                    // read viewModel.config.getValue().getChannelType() == 1
                    viewModelConfigValueChannelType1 = (viewModelConfigValueChannelType) == (1);

                // Records in the local copy which result the type-1 test gave (0x80 true, 0x40
                // false); mDirtyFlags itself is not changed.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelConfigValueChannelType1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read viewModel.config.getValue().getChannelType() == 1 ? View.VISIBLE : View.GONE
                    viewModelConfigValueChannelType1ViewBVISIBLEViewGONE = ((viewModelConfigValueChannelType1)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read viewModel.config.getValue().getChannelType() == 2
                    viewModelConfigValueChannelType2 = (viewModelConfigValueChannelType) == (2);

                // Same as above for the type-2 test: 0x20 for true, 0x10 for false.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelConfigValueChannelType2) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read viewModel.config.getValue().getChannelType() == 2 ? View.VISIBLE : View.GONE
                    viewModelConfigValueChannelType2ViewBVISIBLEViewGONE = ((viewModelConfigValueChannelType2)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // One listener goes to all five views, and each click reaches fragment.onClick with the
        // clicked view, so the fragment must tell the views apart itself.
        if ((dirtyFlags & 0xaL) != 0) {

            this.confirmButton.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
            this.receiveFreqItem.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
            this.receiveToneItem.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
            this.sendFreqItem.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
            this.sendToneItem.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView2.setVisibility(viewModelConfigValueChannelType1ViewBVISIBLEViewGONE);
            this.mboundView5.setVisibility(viewModelConfigValueChannelType2ViewBVISIBLEViewGONE);
            // The send frequency is written to both mboundView6 and, below, sendFreqItem.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelConfigValueDisplaySendFreq);
            // toneText receives the entity's default name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toneText, viewModelConfigValueDefaultName);
            this.receiveFreqItem.setValueText(viewModelConfigValueDisplayReceiveFreq);
            this.receiveToneItem.setValueText(viewModelConfigValueDisplayReceiveTone);
            this.sendFreqItem.setValueText(viewModelConfigValueDisplaySendFreq);
            this.sendToneItem.setValueText(viewModelConfigValueDisplaySendTone);
        }
    }
    // Listener Stub Implementations
    public static class ChannelEditClickListener implements android.view.View.OnClickListener{
        private A308ChannelEditFragment value;
        public com.zaldemex.beebird.databinding.FragmentA308ChannelEditBindingImpl.ChannelEditClickListener setValue(A308ChannelEditFragment value) {
            this.value = value;
            // A null fragment yields no listener, so the five views lose their click handlers.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.config
        flag 1 (0x2L): fragment
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.config.getValue().getChannelType() == 2 is false
        flag 5 (0x20L): viewModel.config.getValue().getChannelType() == 2 is true
        flag 6 (0x40L): viewModel.config.getValue().getChannelType() == 1 is false
        flag 7 (0x80L): viewModel.config.getValue().getChannelType() == 1 is true
    flag mapping end*/
}
