/*
 * Connects the A308 earphone-connect layout to an A308BtEarConnectFragment so that tapping the
 * status text calls the fragment's onClick. The constructor has mapBindings fill a 7-slot view
 * array, hands the typed views to the superclass and then marks the binding dirty. setFragment,
 * reached directly or through setVariable, only raises a dirty bit and requests a rebind.
 * executeBindings later consumes those bits and attaches a reused listener wrapper. mDirtyFlags is
 * the one piece of shared state, and it is always read and written under synchronized(this).
 */
package com.zaldemex.beebird.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a308.fragment.A308BtEarConnectFragment;

public class FragmentA308BtEarConnectBindingImpl extends FragmentA308BtEarConnectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their index in the bindings array; indexes 2 to 6 are found by id, while 0
     * and 1 come from tagged views in the layout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topBar, 2);
        sViewsWithIds.put(R.id.rootLayout, 3);
        sViewsWithIds.put(R.id.recycler, 4);
        sViewsWithIds.put(R.id.ripple, 5);
        sViewsWithIds.put(R.id.status, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // OnClickListener
    private com.zaldemex.beebird.databinding.FragmentA308BtEarConnectBindingImpl.ConnectClickListener clickListener;

    public FragmentA308BtEarConnectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size mapBindings fills; it must be above the highest index used, which is
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentA308BtEarConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing here is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.qmuiteam.qmui.widget.QMUITopBarLayout) bindings[2]
            , (com.zaldemex.beebird.ui.widget.WaterRippleView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Raises the 0x2 bit so the first executeBindings clears or sets the status listener even
        // before a fragment is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits; 0x2 lies inside the 0x3 mask, so the
                // listener block still runs.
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
        // 4 is the fragment's variable id; any other id returns false and leaves the binding
        // unchanged.
        if (4 == variableId) {
            setFragment((A308BtEarConnectFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable A308BtEarConnectFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // OR keeps bits already pending from earlier calls that have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter called during binding sets a fresh bit
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        A308BtEarConnectFragment fragment = this.fragment;
        com.zaldemex.beebird.databinding.FragmentA308BtEarConnectBindingImpl.ConnectClickListener fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener = null;

        // 0x3 covers the fragment bit and the invalidate bit; after setFragment alone, dirtyFlags
        // is 0x1 and 0x1 & 0x3 is 1, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null fragment the listener local stays null, so statusText's click
                    // handler is cleared.
                    if (fragment != null) {
                        // read fragment.OnClick(:view)
                        if (clickListener == null) {
                            // Created once and reused; later rebinds only swap the fragment it
                            // points to.
                            clickListener = new ConnectClickListener();
                        }
                        fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener = clickListener.setValue(fragment);
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.statusText.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListenerNullAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ConnectClickListener implements android.view.View.OnClickListener{
        private A308BtEarConnectFragment value;
        public com.zaldemex.beebird.databinding.FragmentA308BtEarConnectBindingImpl.ConnectClickListener setValue(A308BtEarConnectFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller install no listener rather than
            // one that would call into null.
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
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
