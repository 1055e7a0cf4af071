/*
 * Hosts the device detail fragment in a container layout. start packs the bound device entity and
 * an online-check flag into the intent, and initViews reads them back with the same keys to build
 * the fragment.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.content.Context;
import android.content.Intent;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.qmuiteam.qmui.R;

/**
 * 设备对讲详情
 */
public class DeviceDetailActivity extends BaseActivity {
    /**
     * Does nothing when the entity is null, so the activity only opens through here with a device
     * to show.
     */
    public static void start(Context context, BindDeviceEntity bindDeviceEntity, boolean isNeedCheckOnlineStatus) {
        if (bindDeviceEntity != null) {
            Intent intent = new Intent(context, DeviceDetailActivity.class);
            intent.putExtra("key_bind_device_entity", bindDeviceEntity);
            intent.putExtra("key_is_need_check_device_online_status", isNeedCheckOnlineStatus);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout and container ids come from the imported UI library's R class, not the app's.
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        BindDeviceEntity bindDeviceEntity = getIntent().getParcelableExtra("key_bind_device_entity");
        // Defaults to false when the extra is absent.
        boolean isNeedCheckOnlineStatus = getIntent().getBooleanExtra("key_is_need_check_device_online_status", false);
        DeviceDetailFragment fragment = findFragment(DeviceDetailFragment.class);
        // When the activity is recreated, the existing fragment is found and no second copy is
        // added.
        if (fragment == null) {
            loadRootFragment(loadUserInfo(), DeviceDetailFragment.newInstance(bindDeviceEntity, isNeedCheckOnlineStatus));
        }
    }


    // status bar
    @Override
    protected void setupWindow() {
        // Base window setup runs first so the light status bar call applies on top of it.
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    protected int loadUserInfo() {
        // Returns the view id that the root fragment is loaded into.
        return R.id.container;
    }
}
