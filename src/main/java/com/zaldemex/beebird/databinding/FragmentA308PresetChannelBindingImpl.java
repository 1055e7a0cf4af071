/*
 * Drives the preset channel screen: the fragment variable becomes the click handler of the
 * permission text, and the view model's device parameter LiveData picks which of two strings that
 * text shows. Setters and LiveData callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and re-evaluates only the parts
 * whose mask they hit. The bits are 0x1 device parameter value, 0x2 fragment, 0x4 view model and
 * 0x8 full invalidation, while 0x10 and 0x20 record the chosen text branch.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;

public class FragmentA308PresetChannelBindingImpl extends FragmentA308PresetChannelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the list is found by id; permissionText at slot 1 carries a binding expression and
        // is located through its tag instead.
        sViewsWithIds.put(R.id.rvPublic, 2);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    private PresetChannelClickListener mFragmentOnClickAndroidViewViewOnClickListener;

    public FragmentA308PresetChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentA308PresetChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: local field id 0 is the device parameter LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the binding tag once the view has been mapped, as is done for the root below.
        this.permissionText.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks 0xa and 0xd, so a full invalidation rebinds both the
                // listener and the text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 3 match those the setters pass to notifyPropertyChanged; any other id returns
        // false and stores nothing.
        if (4 == variableId) {
            setFragment((com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment) variable);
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
    public void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Only the click listener depends on the fragment, so this bit is caught by mask 0xa
            // alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        // The rebind is scheduled rather than run here, so several setter calls in a row are
        // merged into one executeBindings pass.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDeviceParamChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class a rebind is needed; any other field id is ignored.
     */
    private boolean onDeviceParamChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam> ViewModelDeviceParam, int fieldId) {
        switch (fieldId) {
            // 0 stands for a change of the whole observed value
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock means a change that arrives during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        A308PresetChannelFragment fragment = this.fragment;
        A308ViewModel viewModel = this.viewModel;
        A308DeviceParam viewModelDeviceParam = null;
        java.lang.String permissionTextString = null;
        PresetChannelClickListener fragmentOnClickAndroidViewViewOnClickListener = null;

        // With a null fragment the listener variable stays null, so the later setOnClickListener
        // call removes any click handler.
        if ((dirtyFlags & 0xaL) != 0 && fragment != null) {
            // one listener instance is reused across rebinds
            if (mFragmentOnClickAndroidViewViewOnClickListener == null) {
                mFragmentOnClickAndroidViewViewOnClickListener = new PresetChannelClickListener();
            }
            fragmentOnClickAndroidViewViewOnClickListener = mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
        }
        // Example: right after setViewModel the flags are 0x4; 0x4 & 0xd is nonzero, so this block
        // runs, while 0x4 & 0xa is zero, so the listener is left alone.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<A308DeviceParam> deviceParamData = null;
            boolean viewModelDeviceParamIsAllPublic = false;
            if (viewModel != null) {
                deviceParamData = viewModel.getDeviceParam();
            }
            // Registering again on each pass moves observation to the current view model's
            // LiveData; passing null drops the earlier observation.
            updateLiveDataRegistration(0, deviceParamData);
            if (deviceParamData != null) {
                viewModelDeviceParam = deviceParamData.getValue();
            }
            // A missing view model, LiveData or value all leave the flag false, so the text falls
            // back to display_all_public_channel.
            if (viewModelDeviceParam != null) {
                viewModelDeviceParamIsAllPublic = viewModelDeviceParam.isAllPublic();
            }
            if (viewModelDeviceParamIsAllPublic) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
            permissionTextString = permissionText.getResources().getString(viewModelDeviceParamIsAllPublic ? R.string.hide_some_public_channel : R.string.display_all_public_channel);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.permissionText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.permissionText, permissionTextString);
        }
    }
    // Listener Stub Implementations
    public static class PresetChannelClickListener implements android.view.View.OnClickListener{
        private com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment value;
        public PresetChannelClickListener setValue(com.zaldemex.beebird.device.bleDevice.a308.fragment.A308PresetChannelFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the result go straight to setOnClickListener
            // and clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the fragment held from the last setValue call.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
