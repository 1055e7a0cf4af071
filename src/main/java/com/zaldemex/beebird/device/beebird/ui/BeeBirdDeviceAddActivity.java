/*
 * Hosts the BeeBird add-device flow as an activity, with BeeBirdScanFragment as its root fragment,
 * and sets a light status bar.
 */
package com.zaldemex.beebird.device.beebird.ui;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.qmuiteam.qmui.R;

public class BeeBirdDeviceAddActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        BeeBirdScanFragment addFragment = findFragment(BeeBirdScanFragment.class);
        // The root fragment is loaded only when none is found, so an existing BeeBirdScanFragment
        // is never added twice.
        if (addFragment == null) {
            loadRootFragment(loadUserInfo(), BeeBirdScanFragment.newInstance());
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    // id of the view that hosts the root fragment
    protected int loadUserInfo() {
        return R.id.container;
    }
}
