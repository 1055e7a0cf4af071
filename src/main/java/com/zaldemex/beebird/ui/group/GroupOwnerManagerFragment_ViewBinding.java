/*
 * Binds the fragment's four annotated views and wires its two clickable views to the fragment's
 * onClick. The constructor looks each view up in source and assigns it to the target's field. It
 * keeps its own references to the two clickable views so unbind can detach their listeners later.
 * unbind clears everything once, and a second call throws.
 */
package com.zaldemex.beebird.ui.group;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class GroupOwnerManagerFragment_ViewBinding implements Unbinder {
    private GroupOwnerManagerFragment target;

    /**
     * Held only so unbind can remove the click listener without looking the view up again.
     */
    private View joinModeItemView;
    private View changeGroupOwnerView;

    @UiThread
    public GroupOwnerManagerFragment_ViewBinding(GroupOwnerManagerFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the view is absent or of
        // the wrong type.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.mTopbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.layoutManagerGroupJoinMode = Utils.findRequiredViewAsType(source, R.id.layout_manager_group_join_mode, "field 'layoutManagerGroupJoinMode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.item_manager_group_join_mode, "field 'itemManagerGroupJoinMode' and method 'onClick'");
        target.itemManagerGroupJoinMode = Utils.castView(view, R.id.item_manager_group_join_mode, "field 'itemManagerGroupJoinMode'", ItemView.class);
        joinModeItemView = view;
        // The debouncing listener collapses rapid repeated taps, so one burst does not fire
        // several join-mode requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view on, so onClick's switch on its id picks the matching
                // branch.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_change_group_owner, "field 'llChangeGroupOwner' and method 'onClick'");
        target.llChangeGroupOwner = Utils.castView(view, R.id.ll_change_group_owner, "field 'llChangeGroupOwner'", LinearLayout.class);
        changeGroupOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupOwnerManagerFragment target = this.target;
        // A null target means unbind has already run, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.layoutManagerGroupJoinMode = null;
        target.itemManagerGroupJoinMode = null;
        target.llChangeGroupOwner = null;

        // Removing the listeners keeps the views from holding the anonymous listeners, which
        // reference the fragment.
        joinModeItemView.setOnClickListener(null);
        joinModeItemView = null;
        changeGroupOwnerView.setOnClickListener(null);
        changeGroupOwnerView = null;
    }
}
