/*
 * Connects the fragment's annotated view fields and its create-group click handler to views in the
 * inflated layout, and disconnects them in unbind. The constructor looks up each view by id and
 * fails if a view is missing or of the wrong type. It keeps the create-group view so unbind can
 * remove its listener.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DeviceGroupAddFragment_ViewBinding implements Unbinder {
    private DeviceGroupAddFragment target;

    private View createNewGroupView;

    @UiThread
    public DeviceGroupAddFragment_ViewBinding(final DeviceGroupAddFragment target, View source) {
        this.target = target;

        View view;
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopbar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_device_create_a_new_group_layout, "field 'deviceCreateANewGroupLayout' and method 'onClick'");
        target.deviceCreateANewGroupLayout = Utils.castView(view, R.id.ll_device_create_a_new_group_layout, "field 'deviceCreateANewGroupLayout'", LinearLayout.class);
        createNewGroupView = view;
        // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvAllMyGroupList = Utils.findRequiredViewAsType(source, R.id.rv_all_device_list, "field 'rvAllMyGroupList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceGroupAddFragment target = this.target;
        // The first call clears target, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.deviceCreateANewGroupLayout = null;
        target.rvAllMyGroupList = null;

        // Removing the listener drops the view's reference to the fragment held by the anonymous
        // listener.
        createNewGroupView.setOnClickListener(null);
        createNewGroupView = null;
    }
}
