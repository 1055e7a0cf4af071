/*
 * Binds the device group manager screen's views from its layout into a
 * DeviceGroupManagerFragment's fields, and routes taps on the delete row and the prompt close icon
 * to its onClick. The constructor looks up and casts each view, storing the two clickable ones so
 * that unbind can detach their listeners. unbind nulls every field it set and throws if it is
 * called a second time.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.baselib.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceGroupManagerFragment_ViewBinding implements Unbinder {
    /**
     * A null value here means unbind has already run.
     */
    private DeviceGroupManagerFragment target;

    /**
     * These keep the two clickable views so their listeners can be removed even after the target's
     * fields are cleared.
     */
    private View deleteDeviceGroupView;
    private View topPromptCloseView;

    @UiThread
    public DeviceGroupManagerFragment_ViewBinding(final DeviceGroupManagerFragment target, View source) {
        this.target = target;

        View view;
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.rvAllGroupList = Utils.findRequiredViewAsType(source, R.id.rv_all_group_list, "field 'rvAllGroupList'", RecyclerView.class);
        target.rvManagerDeviceGroupList = Utils.findRequiredViewAsType(source, R.id.rv_manager_device_group_list, "field 'rvManagerDeviceGroupList'", RecyclerView.class);
        // The lookup is kept apart from the cast so the raw View can be saved. The description
        // names both the field and onClick in the error thrown when the view is missing.
        view = Utils.findRequiredView(source, R.id.ll_delete_device_group, "field 'llDeleteDeviceGroup' and method 'onClick'");
        target.llDeleteDeviceGroup = Utils.castView(view, R.id.ll_delete_device_group, "field 'llDeleteDeviceGroup'", LinearLayout.class);
        deleteDeviceGroupView = view;
        // The debouncing listener drops rapid repeat taps, so the delete confirmation dialog is
        // not opened twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDeleteDeviceGroup = Utils.findRequiredViewAsType(source, R.id.tv_delete_device_group, "field 'tvDeleteDeviceGroup'", TextView.class);
        target.layoutManagerDeviceGroup = Utils.findRequiredViewAsType(source, R.id.layout_manager_device_group, "field 'layoutManagerDeviceGroup'", RelativeLayout.class);
        target.layoutTopPrompt = Utils.findRequiredViewAsType(source, R.id.layout_top_prompt, "field 'layoutTopPrompt'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_top_prompt_close, "field 'ivTopPromptClose' and method 'onClick'");
        target.ivTopPromptClose = Utils.castView(view, R.id.iv_top_prompt_close, "field 'ivTopPromptClose'", ImageView.class);
        topPromptCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutNotAnyGroup = Utils.findRequiredViewAsType(source, R.id.layout_not_any_group, "field 'layoutNotAnyGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceGroupManagerFragment target = this.target;
        // The target is copied locally, checked, and nulled before any clearing, so a repeated
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.rvAllGroupList = null;
        target.rvManagerDeviceGroupList = null;
        target.llDeleteDeviceGroup = null;
        target.tvDeleteDeviceGroup = null;
        target.layoutManagerDeviceGroup = null;
        target.layoutTopPrompt = null;
        target.ivTopPromptClose = null;
        target.layoutNotAnyGroup = null;

        // Removing the listeners drops their captured reference to the fragment.
        deleteDeviceGroupView.setOnClickListener(null);
        deleteDeviceGroupView = null;
        topPromptCloseView.setOnClickListener(null);
        topPromptCloseView = null;
    }
}
