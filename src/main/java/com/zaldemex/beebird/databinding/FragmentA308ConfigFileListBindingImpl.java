/*
 * Binds the A308 config file list layout to a fragment and a view model through one dirty-bit
 * mask. Setters and two LiveData observers raise bits: the file list at local index 0 and the
 * enabled flag at index 1. executeBindings reads and clears those bits. It wires one shared click
 * listener to four buttons, shows the recycler view only when the list has items, and shows the
 * content layout only when enabled is true. Each block runs only when its mask overlaps the copied
 * flags, so unrelated changes leave other views untouched.
 */
package com.zaldemex.beebird.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConfigFileListFragment;

public class FragmentA308ConfigFileListBindingImpl extends FragmentA308ConfigFileListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 11 are views reached only by id. Slots 0 to 6 are the root and the views
        // bound by expressions, whose tags the constructor clears.
        sViewsWithIds.put(R.id.emptyView, 7);
        sViewsWithIds.put(R.id.rightText, 8);
        sViewsWithIds.put(R.id.centerText, 9);
        sViewsWithIds.put(R.id.leftText, 10);
        sViewsWithIds.put(R.id.topBar, 11);
    }
    // views
    @NonNull
    private final com.qmuiteam.qmui.widget.QMUIWindowInsetLayout mboundView0;
    /**
     * Created on the first pass with a non-null fragment and then reused; the same instance serves
     * all four buttons.
     */
    private FragmentA308ConfigFileListBindingImpl.ConfigFileListClickListener mFragmentOnClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentA308ConfigFileListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, for view indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentA308ConfigFileListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 covers two observed local fields: the list LiveData at index 0 and the enabled
        // LiveData at index 1.
        super(bindingComponent, root, 2
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[2]
            , (com.qmuiteam.qmui.alpha.QMUIAlphaImageButton) bindings[6]
            , (com.qmuiteam.qmui.alpha.QMUIAlphaImageButton) bindings[5]
            , (com.qmuiteam.qmui.alpha.QMUIAlphaImageButton) bindings[4]
            , (com.zaldemex.beebird.device.bleDevice.widget.EmptyView) bindings[7]
            , (com.qmuiteam.qmui.layout.QMUIConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.button.setTag(null);
        this.backButton.setTag(null);
        this.addButton.setTag(null);
        this.moreButton.setTag(null);
        this.mboundView0 = (com.qmuiteam.qmui.widget.QMUIWindowInsetLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x10, which lies inside every mask tested (0x14, 0x1b, 0x19 and
        // 0x1a), so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Variable id 4 goes to setFragment and id 3 to setViewModel. Any other id returns false.
        // A value of the wrong type makes the cast throw.
        if (4 == variableId) {
            setFragment((com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConfigFileListFragment) variable);
        }
        else if (3 == variableId) {
            setViewModel((com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConfigFileListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 lies only inside mask 0x14, so a new fragment just rewires the four buttons.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies inside 0x19 and 0x1a but not 0x14. A new view model therefore
            // reregisters both LiveData objects and recomputes both visibilities, while the
            // listeners stay as they are.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The indices match the updateLiveDataRegistration calls in executeBindings. Any other
        // index returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelList((androidx.lifecycle.MutableLiveData<java.util.List<com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity>>) object, fieldId);
            case 1 :
                return onChangeViewModelEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelList(androidx.lifecycle.MutableLiveData<java.util.List<com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity>> ViewModelList, int fieldId) {
        // Only field id 0, a change to the whole value, marks the list dirty. Bit 0x1 lies inside
        // mask 0x19 only.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        // Bit 0x2 lies inside 0x1a only, so a change to enabled affects just the content layout.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits raised during binding wait
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelListSizeIntegerValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabled = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue = false;
        androidx.lifecycle.MutableLiveData<java.util.List<com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity>> ViewModelList = null;
        int viewModelEnabledViewVISIBLEViewGONE = 0;
        com.zaldemex.beebird.device.bleDevice.a308.fragment.A308ConfigFileListFragment fragment = mFragment;
        com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel viewModel = mViewModel;
        FragmentA308ConfigFileListBindingImpl.ConfigFileListClickListener fragmentOnClickAndroidViewViewOnClickListener = null;
        java.lang.Boolean viewModelEnabledGetValue = null;
        java.util.List<com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity> viewModelListGetValue = null;
        boolean viewModelListSizeInt0 = false;
        int viewModelListSize = 0;

        // 0x14 means the fragment changed or a full refresh is pending.
        if ((dirtyFlags & 0x14L) != 0) {



                if (fragment != null) {
                    // read fragment::onClick
                    fragmentOnClickAndroidViewViewOnClickListener = (((mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new FragmentA308ConfigFileListBindingImpl.ConfigFileListClickListener()) : mFragmentOnClickAndroidViewViewOnClickListener).setValue(fragment));
                }
        }
        // 0x1b covers the list, enabled, view model and full-refresh bits, and the nested masks
        // split list work from enabled work. For example, a lone enabled change (0x2) passes 0x1b
        // and 0x1a but not 0x19.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.list
                        ViewModelList = viewModel.getList();
                    }
                    // Registering null when there is no view model drops the observer on a
                    // previous list LiveData.
                    updateLiveDataRegistration(0, ViewModelList);


                    if (ViewModelList != null) {
                        // read viewModel.list.getValue()
                        viewModelListGetValue = ViewModelList.getValue();
                    }


                    // A null list leaves the size at 0, so it is treated like an empty list and
                    // the recycler view becomes GONE. A list of 3 items gives 3 > 0 and VISIBLE.
                    if (viewModelListGetValue != null) {
                        // read viewModel.list.getValue().size()
                        viewModelListSize = viewModelListGetValue.size();
                    }
                    // read (viewModel.list.getValue().size()) > (0)
                    viewModelListSizeInt0 = (viewModelListSize) > (0);
                // The branch bits are set only on this local copy and do not reach mDirtyFlags.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelListSizeInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read (viewModel.list.getValue().size()) > (0) ? View.VISIBLE : View.GONE
                viewModelListSizeIntegerValueViewVISIBLEViewGONE = ((viewModelListSizeInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.enabled
                        ViewModelEnabled = viewModel.getEnabled();
                    }
                    // The enabled LiveData gets the same reregistration, at local index 1.
                    updateLiveDataRegistration(1, ViewModelEnabled);


                    if (ViewModelEnabled != null) {
                        // read viewModel.enabled.getValue()
                        viewModelEnabledGetValue = ViewModelEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledGetValue);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // safeUnbox turns a null Boolean into false, so a missing view model, missing
                // LiveData or unset value hides the content layout.
                if (androidxDatabindingViewDataBindingSafeUnboxViewModelEnabledGetValue) {
                        // read View.VISIBLE
                        viewModelEnabledViewVISIBLEViewGONE = android.view.View.VISIBLE;
                } else {
                        // read View.GONE
                        viewModelEnabledViewVISIBLEViewGONE = android.view.View.GONE;
                }
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // One listener goes to all four buttons, and each click passes its own view to the
            // fragment's onClick. With a null fragment the local is null, so all four listeners
            // are cleared.
            this.button.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.backButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.addButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.moreButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Applied for 0x2, 0x8 or 0x10; for example, enabled set to false gives GONE.
            this.contentLayout.setVisibility(viewModelEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Applied for 0x1, 0x8 or 0x10; an empty or missing list gives GONE.
            this.recyclerView.setVisibility(viewModelListSizeIntegerValueViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class ConfigFileListClickListener implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are forwarded to; it is swapped on each pass that rebuilds the
         * listener.
         */
        private A308ConfigFileListFragment value;
        /**
         * Returns null for a null fragment, so the result can be passed straight to
         * setOnClickListener to clear it.
         */
        public ConfigFileListClickListener setValue(A308ConfigFileListFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, so one onClick in the fragment serves every button this
            // listener is attached to.
            this.value.onClick(arg0); 
        }
    }
}
