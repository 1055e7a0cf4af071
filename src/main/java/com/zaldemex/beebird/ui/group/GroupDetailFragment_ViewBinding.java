/*
 * Uses ButterKnife to bind the fragment's views. The constructor looks up each required view in
 * the inflated layout and stores it in the matching GroupDetailFragment field. For the eight
 * clickable rows and links it also keeps its own reference and installs a debouncing listener that
 * forwards to the fragment's single onClick, which switches on the view id. unbind reverses all of
 * this: it nulls every field it set on the fragment and detaches every listener it installed. A
 * second unbind throws, because the target reference is cleared on the first call.
 */
package com.zaldemex.beebird.ui.group;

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

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class GroupDetailFragment_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a second call finds it null and throws.
     */
    private GroupDetailFragment target;

    /**
     * Kept only for the clickable views, so unbind can detach their listeners after the fragment's
     * own fields are nulled.
     */
    private View tvClickToSeeMoreView;
    private View llSetGroupNameView;
    private View llSeeGroupQrView;
    private View llLockCurGroupView;
    private View llSetMyNicknameInView;
    private View llManagerGroupView;
    private View llClearGroupMessageView;
    private View llDeleteAndExitGroupView;

    @UiThread
    public GroupDetailFragment_ViewBinding(GroupDetailFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.rvTopList = Utils.findRequiredViewAsType(source, R.id.rv_top_list, "field 'rvTopList'", RecyclerView.class);
        View view;
        // Clickable views follow the same steps: find the view, cast it for the fragment field,
        // keep it for unbind, then attach a listener that forwards to onClick.
        view = Utils.findRequiredView(source, R.id.tv_click_to_see_more, "field 'tvClickToSeeMore' and method 'onClick'");
        target.tvClickToSeeMore = Utils.castView(view, R.id.tv_click_to_see_more, "field 'tvClickToSeeMore'", TextView.class);
        tvClickToSeeMoreView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick
        // double tap opens one dialog or screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are bound in one step with a typed lookup, and no
        // reference is kept here.
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_set_group_name, "field 'llSetGroupName' and method 'onClick'");
        target.llSetGroupName = Utils.castView(view, R.id.ll_set_group_name, "field 'llSetGroupName'", LinearLayout.class);
        llSetGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.groupNameRightArrow = Utils.findRequiredViewAsType(source, R.id.groupNameRightArrow, "field 'groupNameRightArrow'", ImageView.class);
        target.tvGroupId = Utils.findRequiredViewAsType(source, R.id.tv_group_id, "field 'tvGroupId'", TextView.class);
        target.llGroupCategoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_group_category_layout, "field 'llGroupCategoryLayout'", LinearLayout.class);
        target.tvPublicChGroup = Utils.findRequiredViewAsType(source, R.id.tv_public_ch_group, "field 'tvPublicChGroup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_see_group_qr, "field 'llSeeGroupQr' and method 'onClick'");
        target.llSeeGroupQr = Utils.castView(view, R.id.ll_see_group_qr, "field 'llSeeGroupQr'", LinearLayout.class);
        llSeeGroupQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivGroupLockSwitch = Utils.findRequiredViewAsType(source, R.id.iv_group_lock_switch, "field 'ivGroupLockSwitch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_lock_cur_group, "field 'llLockCurGroup' and method 'onClick'");
        target.llLockCurGroup = Utils.castView(view, R.id.ll_lock_cur_group, "field 'llLockCurGroup'", LinearLayout.class);
        llLockCurGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMyNicknameIn = Utils.findRequiredViewAsType(source, R.id.tv_my_nickname_in, "field 'tvMyNicknameIn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_set_my_nickname_in, "field 'llSetMyNicknameIn' and method 'onClick'");
        target.llSetMyNicknameIn = Utils.castView(view, R.id.ll_set_my_nickname_in, "field 'llSetMyNicknameIn'", LinearLayout.class);
        llSetMyNicknameInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llManagerGroupLayout = Utils.findRequiredViewAsType(source, R.id.ll_manager_group_layout, "field 'llManagerGroupLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_manager_group, "field 'llManagerGroup' and method 'onClick'");
        target.llManagerGroup = Utils.castView(view, R.id.ll_manager_group, "field 'llManagerGroup'", LinearLayout.class);
        llManagerGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_group_message, "field 'llClearGroupMessage' and method 'onClick'");
        target.llClearGroupMessage = Utils.castView(view, R.id.ll_clear_group_message, "field 'llClearGroupMessage'", LinearLayout.class);
        llClearGroupMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_and_exit_group, "field 'llDeleteAndExitGroup' and method 'onClick'");
        target.llDeleteAndExitGroup = Utils.castView(view, R.id.ll_delete_and_exit_group, "field 'llDeleteAndExitGroup'", LinearLayout.class);
        llDeleteAndExitGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound last, after all the clickable rows. The fragment shows or hides it in initViews by
        // group type.
        target.layoutDeleteAndExitGroup = Utils.findRequiredViewAsType(source, R.id.layout_delete_and_exit_group, "field 'layoutDeleteAndExitGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before any cleanup. A repeated call
        // therefore hits the null check and throws instead of running twice.
        GroupDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field, the eight clickable ones included, so the fragment holds no
        // view references once its view is gone.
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
        target.ivGroupLockSwitch = null;
        target.llLockCurGroup = null;
        target.tvMyNicknameIn = null;
        target.llSetMyNicknameIn = null;
        target.llManagerGroupLayout = null;
        target.llManagerGroup = null;
        target.llClearGroupMessage = null;
        target.llDeleteAndExitGroup = null;
        target.layoutDeleteAndExitGroup = null;

        // Detaches each forwarding listener, since every listener holds the fragment and would
        // otherwise keep it reachable from the view. The kept reference is then dropped too.
        tvClickToSeeMoreView.setOnClickListener(null);
        tvClickToSeeMoreView = null;
        llSetGroupNameView.setOnClickListener(null);
        llSetGroupNameView = null;
        llSeeGroupQrView.setOnClickListener(null);
        llSeeGroupQrView = null;
        llLockCurGroupView.setOnClickListener(null);
        llLockCurGroupView = null;
        llSetMyNicknameInView.setOnClickListener(null);
        llSetMyNicknameInView = null;
        llManagerGroupView.setOnClickListener(null);
        llManagerGroupView = null;
        llClearGroupMessageView.setOnClickListener(null);
        llClearGroupMessageView = null;
        llDeleteAndExitGroupView.setOnClickListener(null);
        llDeleteAndExitGroupView = null;
    }
}
