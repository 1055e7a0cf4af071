/*
 * Fills the device settings screen from four LiveData values of the view model (current channel,
 * device parameters, bound device and connected earpiece info) and routes clicks on ten views to
 * the fragment. Setters and LiveData callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock and recomputes only the groups whose
 * mask they hit. Bits 0x1 to 0x8 follow the four LiveData values in local field order, 0x10 is the
 * fragment, 0x20 the view model and 0x40 a full invalidation, while 0x80 and 0x100 record whether
 * the earpiece info was null.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

public class FragmentA308SettingBindingImpl extends FragmentA308SettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only these four views are found by id and carry no expressions; slots 0 to 16 are
        // located by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 17);
        sViewsWithIds.put(R.id.curChannelLayout, 18);
        sViewsWithIds.put(R.id.placeHolder, 19);
        sViewsWithIds.put(R.id.lineMiddle, 20);
    }
    // views
    @NonNull
    private final com.qmuiteam.qmui.layout.QMUILinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private SettingClickListener mFragmentOnClickAndroidViewViewOnClickListener;

    public FragmentA308SettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: 17 tagged views plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentA308SettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: local ids 0 to 3 are the current channel, device parameter, bound
        // device and earpiece info LiveData, matching the cases in onFieldChange. Views are passed
        // in the superclass constructor's order, so slot 18 becomes userIcon, 19 becomes
        // userInfoLayout and 20 becomes dividerView.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[2]
            , (com.qmuiteam.qmui.layout.QMUIButton) bindings[16]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[15]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[12]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[11]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[8]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[10]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[9]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[13]
            , (com.zaldemex.baselib.ui.widget.view.ItemView) bindings[14]
            , (android.view.View) bindings[20]
            , (android.widget.Space) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[17]
            );
        // Each tagged view from slot 0 to 16 has its tag cleared after mapping; the id-mapped
        // views at 17 to 20 are left as they are.
        this.batteryView.setTag(null);
        this.disconnectButton.setTag(null);
        this.deviceRow.setTag(null);
        this.earInfoText.setTag(null);
        this.fixChannelItem.setTag(null);
        this.frequency.setTag(null);
        this.handleMoreItem.setTag(null);
        this.receiveDevice.setTag(null);
        this.sendFrequency.setTag(null);
        this.settingButton.setTag(null);
        this.shortcutButton.setTag(null);
        this.deviceNameItem.setTag(null);
        this.userNum.setTag(null);
        this.videoSet.setTag(null);
        this.mboundView0 = (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is contained in every mask tested in executeBindings, so the first pass
                // evaluates every expression.
                mDirtyFlags = 0x40L;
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
        // Ids 4 and 3 match those passed to notifyPropertyChanged by setFragment and setViewModel;
        // any other id is refused and nothing is stored.
        if (4 == variableId) {
            setFragment((com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment) variable);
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
    public void setFragment(@Nullable com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x10 appears only in mask 0x50, so a new fragment rewires the listeners without
            // reading any LiveData again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is contained in masks 0x61, 0x62, 0x64 and 0x68, so a new view model
            // re-registers and re-reads all four LiveData values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the first argument of the updateLiveDataRegistration calls in
        // executeBindings; an unknown id returns false and nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onCurrentChannelChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity>) object, fieldId);
            case 1 :
                return onDeviceParamChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam>) object, fieldId);
            case 2 :
                return onBindDeviceChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.DB.entity.BindDeviceEntity>) object, fieldId);
            case 3 :
                return onBtEarInfoChanged((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity>) object, fieldId);
        }
        return false;
    }
    // in the change handlers below, 0 stands for a change of the whole observed value
    private boolean onCurrentChannelChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity> ViewModelCurrentChannel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the current-channel group, tested by mask 0x61.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDeviceParamChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam> ViewModelDeviceParam, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the device-name group, tested by mask 0x62.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onBindDeviceChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.DB.entity.BindDeviceEntity> ViewModelBindDevice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the shortcut value group, tested by mask 0x64.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onBtEarInfoChanged(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity> ViewModelBtEarInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the earpiece group, tested by mask 0x68.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; a callback that fires while this pass runs sets fresh
        // bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        A308SettingFragment fragment = this.fragment;
        A308ViewModel viewModel = this.viewModel;
        // Strings start as null, so a missing view model, LiveData or value pushes null to the
        // matching view instead of leaving the earlier text.
        java.lang.String viewModelCurrentChannelGetValueDisplayName = null;
        java.lang.String viewModelCurrentChannelGetValueDisplaySendFreq = null;
        java.lang.String viewModelCurrentChannelGetValueDisplayReceiveFreq = null;
        java.lang.String viewModelDeviceParamGetValueDeviceName = null;
        java.lang.String viewModelBindDeviceGetValueDeviceId = null;
        int viewModelBtEarInfoGetValueJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String earInfoDescription = null;
        SettingClickListener fragmentOnClickAndroidViewViewOnClickListener = null;

        // 0x50 is the fragment bit or a full invalidation. With a null fragment the listener
        // variable stays null, and the calls further down remove the click handlers.
        if ((dirtyFlags & 0x50L) != 0 && fragment != null) {
            // one listener instance is reused across rebinds
            if (mFragmentOnClickAndroidViewViewOnClickListener == null) {
                mFragmentOnClickAndroidViewViewOnClickListener = new SettingClickListener();
            }
            fragmentOnClickAndroidViewViewOnClickListener = mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
        }
        // 0x6f is the union of the four group masks below, so a pass that touched only the
        // fragment skips this whole block.
        if ((dirtyFlags & 0x6fL) != 0) {
            // Example: a new current channel value sets 0x1. Then 0x1 & 0x61 is nonzero while
            // 0x62, 0x64 and 0x68 give zero, so only the three channel texts are refreshed.
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<ConfigChannelEntity> viewModelCurrentChannel = null;
                ConfigChannelEntity viewModelCurrentChannelGetValue = null;
                if (viewModel != null) {
                    viewModelCurrentChannel = viewModel.getCurrentChannel();
                }
                // Registering again on each pass follows the current view model's LiveData;
                // passing null drops the earlier observation.
                updateLiveDataRegistration(0, viewModelCurrentChannel);
                if (viewModelCurrentChannel != null) {
                    viewModelCurrentChannelGetValue = viewModelCurrentChannel.getValue();
                }
                // A null channel value leaves all three strings null.
                if (viewModelCurrentChannelGetValue != null) {
                    viewModelCurrentChannelGetValueDisplaySendFreq = viewModelCurrentChannelGetValue.getDisplaySendFreq();
                    viewModelCurrentChannelGetValueDisplayName = viewModelCurrentChannelGetValue.getDisplayName();
                    viewModelCurrentChannelGetValueDisplayReceiveFreq = viewModelCurrentChannelGetValue.getDisplayReceiveFreq();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<A308DeviceParam> viewModelDeviceParam = null;
                A308DeviceParam viewModelDeviceParamGetValue = null;
                if (viewModel != null) {
                    viewModelDeviceParam = viewModel.getDeviceParam();
                }
                // Same pattern as the channel block, under local id 1; a null value leaves the
                // device name null.
                updateLiveDataRegistration(1, viewModelDeviceParam);
                if (viewModelDeviceParam != null) {
                    viewModelDeviceParamGetValue = viewModelDeviceParam.getValue();
                }
                if (viewModelDeviceParamGetValue != null) {
                    viewModelDeviceParamGetValueDeviceName = viewModelDeviceParamGetValue.getDeviceName();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<BindDeviceEntity> viewModelBindDevice = null;
                BindDeviceEntity viewModelBindDeviceGetValue = null;
                if (viewModel != null) {
                    viewModelBindDevice = viewModel.getBindDevice();
                }
                // Local id 2; the device id read here becomes the value text of shortcutButton.
                updateLiveDataRegistration(2, viewModelBindDevice);
                if (viewModelBindDevice != null) {
                    viewModelBindDeviceGetValue = viewModelBindDevice.getValue();
                }
                if (viewModelBindDeviceGetValue != null) {
                    viewModelBindDeviceGetValueDeviceId = viewModelBindDeviceGetValue.getDeviceId();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<A308BtEarInfoEntity> viewModelBtEarInfo = null;
                A308BtEarInfoEntity viewModelBtEarInfoGetValue = null;
                java.lang.String viewModelBtEarInfoGetValueName = null;
                if (viewModel != null) {
                    viewModelBtEarInfo = viewModel.getBtEarInfo();
                }
                updateLiveDataRegistration(3, viewModelBtEarInfo);
                if (viewModelBtEarInfo != null) {
                    viewModelBtEarInfoGetValue = viewModelBtEarInfo.getValue();
                }
                // The earpiece row is shown only when a value exists; the branch bits set below
                // are not read later in this method.
                boolean viewModelBtEarInfoGetValueJavaLangObjectNull = viewModelBtEarInfoGetValue != null;
                if (viewModelBtEarInfoGetValueJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
                if (viewModelBtEarInfoGetValue != null) {
                    viewModelBtEarInfoGetValueName = viewModelBtEarInfoGetValue.getName();
                }
                viewModelBtEarInfoGetValueJavaLangObjectNullViewVISIBLEViewGONE = ((viewModelBtEarInfoGetValueJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // When the value is null the name argument is null as well; the text is still
                // formatted while mboundView1 is set to GONE.
                earInfoDescription = mboundView3.getResources().getString(R.string.have_conn_bt_ear_name_s, viewModelBtEarInfoGetValueName);
            }
        }
        // One listener serves all ten views, and it hands the clicked view to the fragment's
        // onClick. shortcutButton, earInfoText, frequency and sendFrequency get no listener.
        if ((dirtyFlags & 0x50L) != 0) {
            this.batteryView.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.disconnectButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.deviceRow.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.fixChannelItem.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.handleMoreItem.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.receiveDevice.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.settingButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.deviceNameItem.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.userNum.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.videoSet.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // earInfoText shows the channel's display name; the earpiece name goes to mboundView3.
            TextViewBindingAdapter.setText(this.earInfoText, viewModelCurrentChannelGetValueDisplayName);
            TextViewBindingAdapter.setText(this.frequency, viewModelCurrentChannelGetValueDisplayReceiveFreq);
            TextViewBindingAdapter.setText(this.sendFrequency, viewModelCurrentChannelGetValueDisplaySendFreq);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // setValueText is an ItemView method; shortcutButton shows the bound device id.
            this.shortcutButton.setValueText(viewModelBindDeviceGetValueDeviceId);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.deviceNameItem.setValueText(viewModelDeviceParamGetValueDeviceName);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // VISIBLE when an earpiece info value exists, GONE otherwise.
            this.mboundView1.setVisibility(viewModelBtEarInfoGetValueJavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView3, earInfoDescription);
        }
    }
    // Listener Stub Implementations
    public static class SettingClickListener implements android.view.View.OnClickListener{
        private com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment value;
        public SettingClickListener setValue(com.zaldemex.beebird.device.bleDevice.a308.fragment.A308SettingFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the result go straight to setOnClickListener
            // and clear the handlers.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click from the ten views to the fragment last passed to setValue.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
