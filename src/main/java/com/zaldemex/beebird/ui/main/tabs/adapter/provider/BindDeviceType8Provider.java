/*
 * Registers the BindDeviceProvider row for view type 8 with the ic_device_type_8 icon.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.zaldemex.beebird.R;

public class BindDeviceType8Provider extends BindDeviceProvider {
    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_device_type_8;
    }
}
