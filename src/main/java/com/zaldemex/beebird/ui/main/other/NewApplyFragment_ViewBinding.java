/*
 * ButterKnife binding that fills the fragment's two view fields from the inflated root and clears
 * them again on unbind.
 */
package com.zaldemex.beebird.ui.main.other;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NewApplyFragment_ViewBinding implements Unbinder {
    private NewApplyFragment fragment;

    @UiThread
    public NewApplyFragment_ViewBinding(NewApplyFragment fragment, View source) {
        this.fragment = fragment;

        // findRequiredViewAsType throws if the view is missing or of another type, naming the
        // field in the message.
        fragment.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        fragment.mRvMyApply = Utils.findRequiredViewAsType(source, R.id.rv_my_apply, "field 'mRvMyApply'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewApplyFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes a second unbind throw the exception above.
        this.fragment = null;

        fragment.mTopbar = null;
        fragment.mRvMyApply = null;
    }
}
