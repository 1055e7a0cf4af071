/*
 * Binds the group detail screen's views from an inflated layout into the fields of a
 * DeviceGroupDetailFragment, and routes taps on six of them to that fragment's single onClick. The
 * constructor looks up each view by id, casts it, stores it on the target, and attaches a
 * debouncing click listener where one is needed. It also keeps its own reference to each clickable
 * view so that unbind can detach the listeners. unbind clears every field it set and may be called
 * only once per binding.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceGroupDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, and that null is what marks
     * the binding as already cleared.
     */
    private DeviceGroupDetailFragment target;

    /**
     * These six fields hold the views that got a click listener, so unbind can still reach them
     * after the target's own fields have been nulled.
     */
    private View clickToSeeMoreView;
    private View setGroupNameView;
    private View seeGroupQrView;
    private View changeGroupOwnerView;
    private View deleteAndExitGroupView;
    private View selfAddToGroupView;

    @UiThread
    public DeviceGroupDetailFragment_ViewBinding(final DeviceGroupDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type, and the quoted description names the field in that error.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.rvTopList = Utils.findRequiredViewAsType(source, R.id.rv_top_list, "field 'rvTopList'", RecyclerView.class);
        // For clickable views the lookup and the cast are separate steps, so the raw View can be
        // kept for listener removal, and the description names both the field and the onClick
        // method.
        view = Utils.findRequiredView(source, R.id.tv_click_to_see_more, "field 'tvClickToSeeMore' and method 'onClick'");
        target.tvClickToSeeMore = Utils.castView(view, R.id.tv_click_to_see_more, "field 'tvClickToSeeMore'", TextView.class);
        clickToSeeMoreView = view;
        // DebouncingOnClickListener drops rapid repeated clicks. Every listener here calls the
        // same target.onClick, so that method has to tell the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_set_group_name, "field 'llSetGroupName' and method 'onClick'");
        target.llSetGroupName = Utils.castView(view, R.id.ll_set_group_name, "field 'llSetGroupName'", LinearLayout.class);
        setGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.groupNameRightArrow = Utils.findRequiredViewAsType(source, R.id.group_name_right_arrow, "field 'groupNameRightArrow'", ImageView.class);
        target.tvGroupId = Utils.findRequiredViewAsType(source, R.id.tv_group_id, "field 'tvGroupId'", TextView.class);
        target.llGroupCategoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_group_category_layout, "field 'llGroupCategoryLayout'", LinearLayout.class);
        target.tvPublicChGroup = Utils.findRequiredViewAsType(source, R.id.tv_public_ch_group, "field 'tvPublicChGroup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_see_group_qr, "field 'llSeeGroupQr' and method 'onClick'");
        target.llSeeGroupQr = Utils.castView(view, R.id.ll_see_group_qr, "field 'llSeeGroupQr'", LinearLayout.class);
        seeGroupQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_change_group_owner, "field 'llChangeGroupOwner' and method 'onClick'");
        target.llChangeGroupOwner = Utils.castView(view, R.id.ll_change_group_owner, "field 'llChangeGroupOwner'", LinearLayout.class);
        changeGroupOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_and_exit_group, "field 'llDeleteAndExitGroup' and method 'onClick'");
        target.llDeleteAndExitGroup = Utils.castView(view, R.id.ll_delete_and_exit_group, "field 'llDeleteAndExitGroup'", LinearLayout.class);
        deleteAndExitGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_self_add_to_group, "field 'btnSelfAddToGroup' and method 'onClick'");
        target.btnSelfAddToGroup = Utils.castView(view, R.id.btn_self_add_to_group, "field 'btnSelfAddToGroup'", TextView.class);
        selfAddToGroupView = view;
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
        // The target is copied to a local and the field is nulled before any clearing, so a second
        // unbind call fails fast with the exception below.
        DeviceGroupDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the fragment from holding onto views that belong to a
        // destroyed view hierarchy.
        target.mTopbar = null;
        target.rvTopList = null;
        target.tvClickToSeeMore = null;
        target.tvGroupName = null;
        target.llSetGroupName = null;
        target.groupNameRightArrow = null;
        target.tvGroupId = null;
        target.llGroupCategoryLayout = null;
        target.tvPublicChGroup = null;
        target.llSeeGroupQr = null;
        target.llChangeGroupOwner = null;
        target.llDeleteAndExitGroup = null;
        target.btnSelfAddToGroup = null;

        // Detaching the listeners removes their captured reference to the fragment. The saved view
        // fields are used here because the target's matching fields were already nulled above.
        clickToSeeMoreView.setOnClickListener(null);
        clickToSeeMoreView = null;
        setGroupNameView.setOnClickListener(null);
        setGroupNameView = null;
        seeGroupQrView.setOnClickListener(null);
        seeGroupQrView = null;
        changeGroupOwnerView.setOnClickListener(null);
        changeGroupOwnerView = null;
        deleteAndExitGroupView.setOnClickListener(null);
        deleteAndExitGroupView = null;
        selfAddToGroupView.setOnClickListener(null);
        selfAddToGroupView = null;
    }
}
