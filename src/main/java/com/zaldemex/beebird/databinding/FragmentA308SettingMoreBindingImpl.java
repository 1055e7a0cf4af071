/*
 * Binds the A308 "setting more" layout to an A308SettingMoreFragment and an A308ViewModel. Setters
 * and LiveData callbacks record changes as bits in mDirtyFlags and request a rebind.
 * executeBindings then takes those bits and only updates the views whose inputs changed. Two
 * LiveData sources are observed through slots 0 (device parameters) and 1 (bound device). The
 * channel sensitivity and band values become the value text on two items, the device type controls
 * whether the first item is visible, and every item sends its clicks to the fragment.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zaldemex.beebird.R;

public class FragmentA308SettingMoreBindingImpl extends FragmentA308SettingMoreBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the top bar is found by id, and it goes at index 9 of the bindings array; the other
     * views are found through their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topBar, 9);
    }
    @NonNull
    private final com.qmuiteam.qmui.layout.QMUILinearLayout mboundView0;
    private com.zaldemex.beebird.databinding.FragmentA308SettingMoreBindingImpl.FragmentClickListener mFragmentClickListener;
    /**
     * Bit meanings: 0x1 deviceParam changed, 0x2 bindDevice changed, 0x4 fragment set, 0x8
     * viewModel set, 0x10 full invalidate. The value starts at -1 (all bits set) until the
     * constructor's invalidateAll sets it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentA308SettingMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array: root at index 0, the eight items at 1–8 and the
        // top bar at 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private  FragmentA308SettingMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching the LiveData slots 0 and 1 used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[1]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[4]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[7]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[5]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[6]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[3]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[2]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[8]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[9]
            );
        // These views were found through their tags, so the tags are cleared once each view is
        // held in a field.
        this.itemOne.setTag(null);
        this.itemTwo.setTag(null);
        this.itemThree.setTag(null);
        this.itemFour.setTag(null);
        this.itemFive.setTag(null);
        this.itemSix.setTag(null);
        this.itemSeven.setTag(null);
        this.itemEight.setTag(null);
        this.mboundView0 = (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first executeBindings pass then covers every expression, even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x10 alone matches every mask tested in
                // executeBindings (0x14, 0x19, 0x1a, 0x1b), so everything is rebound.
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
        // Variable id 4 goes to setFragment and id 3 to setViewModel; any other id returns false
        // to show the variable does not belong to this layout.
        if (4 == variableId) {
            setFragment((com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment) variable);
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
    public void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifying with the same id used in setVariable, then requesting a rebind, makes
        // executeBindings run with bit 0x4 set.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the deviceParam LiveData and slot 1 the bindDevice LiveData, as registered
        // in executeBindings; returning true triggers a rebind.
        switch (localFieldId) {
            case 0 :
                return onParamChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam>) object, fieldId);
            case 1 :
                return onDeviceChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.DB.entity.BindDeviceEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onParamChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam> ParamLiveData, int fieldId) {
        // Only field id 0 marks the LiveData as dirty; any other id returns false, so nothing is
        // rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDeviceChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.DB.entity.BindDeviceEntity> DeviceLiveData, int fieldId) {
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
        // Flags are copied and cleared under the lock, so a change made while binding runs sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceParamChListChBandTxtCmhz3 = null;
        androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam> viewModelDeviceParam = null;
        int deviceDeviceType12 = 0;
        int deviceParamChListChBand = 0;
        com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel viewModel = this.viewModel;
        boolean deviceParamChListChSqNull = false;
        boolean deviceParamChListChBandNull = false;
        com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam deviceParamValue = null;
        com.zaldemex.beebird.device.bleDevice.a308.models.A308ChannelInfo deviceParamCh = null;
        int deviceParamChListChSq = 0;
        boolean viewModelDeviceDeviceType12 = false;
        int deviceDeviceType12A5A6BandingVmDeviceVisibleHiddenUtil999 = 0;
        androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.DB.entity.BindDeviceEntity> viewModelBindDevice = null;
        com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment fragment = this.fragment;
        com.zaldemex.beebird.DB.entity.BindDeviceEntity viewModelBindDeviceValue = null;
        java.lang.String deviceParamChListChSqTxtCmhz = null;

        FragmentClickListener FragmentClickListenerJavaLangObjectNull = null;
        // 0x14 means the fragment was set or everything was invalidated. A single
        // FragmentClickListener is created on first use and then rebound to the current fragment.
        if ((dirtyFlags & 0x14L) != 0) {
                if (fragment != null) {
                    // read fragment::onClick
                    FragmentClickListenerJavaLangObjectNull = (((mFragmentClickListener == null) ? (mFragmentClickListener = new FragmentClickListener()) : mFragmentClickListener).bind(fragment));
                }
        }

        // 0x1b covers any change to deviceParam, bindDevice, the view model or a full invalidate.
        if ((dirtyFlags & 0x1bL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.deviceParam
                            viewModelDeviceParam = viewModel.getDeviceParam();
                        }
                        // This moves observation of slot 0 to the current LiveData, or to none
                        // when it is null, so later value changes reach onParamChanged.
                        updateLiveDataRegistration(0, viewModelDeviceParam);


                        if (viewModelDeviceParam != null) {
                            // read viewModel.deviceParam.getValue()
                            deviceParamValue = viewModelDeviceParam.getValue();
                        }


                        if (deviceParamValue != null) {
                            // read viewModel.deviceParam.getValue().ch
                            deviceParamCh = deviceParamValue.getCh();
                        }


                        if (deviceParamCh != null) {
                            // read viewModel.deviceParam.getValue().ch.chSq
                            deviceParamChListChSq = deviceParamCh.getChSq();
                            // read viewModel.deviceParam.getValue().ch.chBand
                            deviceParamChListChBand = deviceParamCh.getChBand();
                        }


                    // A null anywhere in viewModel → deviceParam → value → ch leaves chSq and
                    // chBand at 0, which counts as the zero case. Example: chSq 0 gives the
                    // "normal" string on itemThree and chSq 1 gives "sensitive"; chBand 0 gives
                    // wide band on itemEight and any other value gives narrow band.
                    deviceParamChListChSqNull = (deviceParamChListChSq) == (0);
                    deviceParamChListChBandNull = (deviceParamChListChBand) == (0);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(deviceParamChListChSqNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        if(deviceParamChListChBandNull) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                        // read ch.chSq == 0
                        deviceParamChListChSqTxtCmhz = itemThree.getResources().getString((deviceParamChListChSqNull) ? (R.string.normal) : (R.string.sensitive));
                        // read ch.chBand == 0
                        deviceParamChListChBandTxtCmhz3 = ((deviceParamChListChBandNull) ? (itemEight.getResources().getString(R.string.wide_band)) : (itemEight.getResources().getString(R.string.narrow_band)));
                }
                // 0x1a covers any change to bindDevice, the view model or a full invalidate.
                if ((dirtyFlags & 0x1aL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.bindDevice
                            viewModelBindDevice = viewModel.getBindDevice();
                        }
                        // Slot 1 follows the current bindDevice LiveData, so later value changes
                        // reach onDeviceChanged.
                        updateLiveDataRegistration(1, viewModelBindDevice);


                        if (viewModelBindDevice != null) {
                            // read viewModel.bindDevice.getValue()
                            viewModelBindDeviceValue = viewModelBindDevice.getValue();
                        }


                        if (viewModelBindDeviceValue != null) {
                            // read viewModel.bindDevice.getValue().deviceType
                            deviceDeviceType12 = viewModelBindDeviceValue.getDeviceType();
                        }


                        // read viewModel.bindDevice.getValue().deviceType == 12
                        viewModelDeviceDeviceType12 = (((deviceDeviceType12) == (12)));
                    // Example: deviceType 12 hides itemOne (GONE); any other type, or a missing
                    // device where the type stays 0, leaves it VISIBLE.
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelDeviceDeviceType12) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // device type 12 hides the first item
                        deviceDeviceType12A5A6BandingVmDeviceVisibleHiddenUtil999 = ((viewModelDeviceDeviceType12) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        // Views are written only when their own input bits are dirty, so an unrelated change does
        // not reset their text or visibility.
        if ((dirtyFlags & 0x19L) != 0) {
            this.itemThree.setValueText(deviceParamChListChSqTxtCmhz);
            this.itemEight.setValueText(deviceParamChListChBandTxtCmhz3);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.itemOne.setVisibility(deviceDeviceType12A5A6BandingVmDeviceVisibleHiddenUtil999);
        }
        // All eight items share one listener; when the fragment is null the value is null, and
        // setting it removes their click listeners.
        if ((dirtyFlags & 0x14L) != 0) {
            this.itemOne.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemTwo.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemThree.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemFour.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemFive.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemSix.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemSeven.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
            this.itemEight.setOnClickListener(FragmentClickListenerJavaLangObjectNull);
        }
    }

    /**
     * Sends each item click to the bound fragment's onClick; holding the fragment here lets the
     * same listener instance be reused after the fragment is set again.
     */
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        private com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment value;
        public FragmentClickListener bind(com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingMoreFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener to clear the listener.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
}
