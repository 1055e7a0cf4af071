/*
 * Butter Knife binding for AddFriendFragment. The constructor looks up each required view in the
 * layout, casts it to its field type and stores five views in the fragment's fields. Each of the
 * three clickable views gets a DebouncingOnClickListener that forwards to the fragment's onClick,
 * and the binding keeps those views so unbind can detach the listeners. unbind nulls every field
 * and listener and may run only once.
 */
package com.zaldemex.beebird.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AddFriendFragment_ViewBinding implements Unbinder {
    /**
     * Nulled in unbind; null marks the binding as already released.
     */
    private AddFriendFragment target;

    private View viewSearchFriendById;
    private View viewMyQr;
    private View viewAddFriendByScan;

    @UiThread
    public AddFriendFragment_ViewBinding(final AddFriendFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: found without a cast, cast into the field, then kept for
        // unbind.
        View view;
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_search_friend_by_id, "field 'mLlSearchFriendById' and method 'onClick'");
        target.mLlSearchFriendById = Utils.castView(view, R.id.ll_search_friend_by_id, "field 'mLlSearchFriendById'", LinearLayout.class);
        viewSearchFriendById = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvMyId = Utils.findRequiredViewAsType(source, R.id.tv_my_id, "field 'mTvMyId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.im_my_qr, "field 'mImMyQr' and method 'onClick'");
        target.mImMyQr = Utils.castView(view, R.id.im_my_qr, "field 'mImMyQr'", ImageView.class);
        viewMyQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_friend_by_scan, "field 'mLlAddFriendByScan' and method 'onClick'");
        target.mLlAddFriendByScan = Utils.castView(view, R.id.ll_add_friend_by_scan, "field 'mLlAddFriendByScan'", LinearLayout.class);
        viewAddFriendByScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFriendFragment target = this.target;
        // A second unbind throws, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.mLlSearchFriendById = null;
        target.mTvMyId = null;
        target.mImMyQr = null;
        target.mLlAddFriendByScan = null;

        // Removing the listeners stops any click reaching the fragment after unbind.
        viewSearchFriendById.setOnClickListener(null);
        viewSearchFriendById = null;
        viewMyQr.setOnClickListener(null);
        viewMyQr = null;
        viewAddFriendByScan.setOnClickListener(null);
        viewAddFriendByScan = null;
    }
}
