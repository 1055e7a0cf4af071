/*
 * Binds the fragment's five view fields to views found by id in the given root.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind nulls those
 * fields and the target reference, so the fragment must not use them afterwards.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SosContactAddFragment_ViewBinding implements Unbinder {
    private SosContactAddFragment target;

    @UiThread
    public SosContactAddFragment_ViewBinding(SosContactAddFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.mRvTopSelectList = Utils.findRequiredViewAsType(source, R.id.rv_top_select_list, "field 'mRvTopSelectList'", RecyclerView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FixedEditText.class);
        target.mRvAllFriendList = Utils.findRequiredViewAsType(source, R.id.rv_all_friend_list, "field 'mRvAllFriendList'", RecyclerView.class);
        target.mRvSearchedList = Utils.findRequiredViewAsType(source, R.id.rv_searched_list, "field 'mRvSearchedList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SosContactAddFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.mRvTopSelectList = null;
        target.mEtSearch = null;
        target.mRvAllFriendList = null;
        target.mRvSearchedList = null;
    }
}
