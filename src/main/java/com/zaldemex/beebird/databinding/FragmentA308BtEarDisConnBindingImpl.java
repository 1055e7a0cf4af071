/*
 * Binds the earphone-disconnect screen: the title shows the connected earphone's name formatted
 * into a string resource, and the disconnect button forwards clicks to the fragment. The view
 * model's btEarInfo LiveData is registered as observed field 0. When its value changes,
 * onFieldChange sets a dirty bit and the following rebind rebuilds the title. The setters and the
 * LiveData callback only set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings reads and clears those bits and updates only the views whose inputs changed.
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308BtEarDisConnFragment;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;

public class FragmentA308BtEarDisConnBindingImpl extends FragmentA308BtEarDisConnBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only topBar is located by id, at index 3; indexes 0 to 2 come from tagged views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topBar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // OnClickListener
    private com.zaldemex.beebird.databinding.FragmentA308BtEarDisConnBindingImpl.ConnectClickListener clickListener;

    public FragmentA308BtEarDisConnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots cover indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentA308BtEarDisConnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the btEarInfo LiveData once it is registered.
        super(bindingComponent, root, 1
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[2]
            , (TextView) bindings[1]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[3]
            );
        this.disconnectButton.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both the 0xa and 0xd masks, so a full invalidation refreshes the
                // listener and the title together.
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
            setFragment((A308BtEarDisConnFragment) variable);
        }
        else if (3 == variableId) {
            setViewModel((A308ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable A308BtEarDisConnFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 affects only the click listener block.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable A308ViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass call getBtEarInfo again and re-register it, so a new
            // view model's LiveData replaces the old one.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so a change reported for any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBtEarInfo((androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBtEarInfo(androidx.lifecycle.MutableLiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity> ViewModelBtEarInfo, int fieldId) {
        // fieldId 0 signals that the LiveData value itself changed; returning true tells the base
        // class a rebind is needed.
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
        androidx.lifecycle.LiveData<com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity> viewModelBtEarInfo = null;
        com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity viewModelBtEarInfoValue = null;
        A308ViewModel viewModel = this.viewModel;
        java.lang.String viewModelBtEarInfoValueJavaLangObjectNullViewModelBtEarInfoValueGetNameButtonResourcesGetStringR_String_ = null;
        java.lang.String viewModelBtEarInfoValueJavaLangObjectNullViewModelBtEarInfoValueGetName = null;
        A308BtEarDisConnFragment fragment = this.fragment;
        com.zaldemex.beebird.databinding.FragmentA308BtEarDisConnBindingImpl.ConnectClickListener fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener = null;

        // 0xa is the fragment bit (0x2) or the invalidate bit (0x8); the listener does not depend
        // on the view model.
        if ((dirtyFlags & 0xaL) != 0) {



                    if (fragment != null) {
                        // read fragment.OnClick(:view)
                        if (clickListener == null) {
                            clickListener = new ConnectClickListener();
                        }
                        fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener = clickListener.setValue(fragment);
                    }
        }
        // 0xd is btEarInfo (0x1), viewModel (0x4) or invalidate (0x8); a new LiveData value sets
        // only 0x1, so the title is rebuilt while 0x1 & 0xa is 0 and the button is left alone.
        if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.btEarInfo
                        viewModelBtEarInfo = viewModel.getBtEarInfo();
                    }
                    // Moves the slot 0 observer to the current LiveData, or drops it when that is
                    // null, so a replaced view model's LiveData stops triggering rebinds.
                    updateLiveDataRegistration(0, viewModelBtEarInfo);


                    if (viewModelBtEarInfo != null) {
                        // read viewModel.btEarInfo.getValue()
                        viewModelBtEarInfoValue = viewModelBtEarInfo.getValue();
                    }


                    // Without a view model, a LiveData or a value, the name stays null.
                    if (viewModelBtEarInfoValue != null) {
                        // read viewModel.btEarInfo.getValue().getName()
                        viewModelBtEarInfoValueJavaLangObjectNullViewModelBtEarInfoValueGetName = viewModelBtEarInfoValue.getName();
                    }

                // title text formatted with the earphone name
                viewModelBtEarInfoValueJavaLangObjectNullViewModelBtEarInfoValueGetNameButtonResourcesGetStringR_String_ = titleText.getResources().getString(R.string.have_conn_bt_ear_name_s, viewModelBtEarInfoValueJavaLangObjectNullViewModelBtEarInfoValueGetName);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null listener clears the click handler while no fragment is set.
            this.disconnectButton.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelBtEarInfoValueJavaLangObjectNullViewModelBtEarInfoValueGetNameButtonResourcesGetStringR_String_);
        }
    }
    // Listener Stub Implementations
    public static class ConnectClickListener implements android.view.View.OnClickListener{
        private A308BtEarDisConnFragment value;
        public com.zaldemex.beebird.databinding.FragmentA308BtEarDisConnBindingImpl.ConnectClickListener setValue(A308BtEarDisConnFragment value) {
            this.value = value;
            // A null fragment returns null so no listener is installed; the shared instance keeps
            // the null value.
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
        flag 0 (0x1L): viewModel.btEarInfo
        flag 1 (0x2L): fragment
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
