/*
 * Supplies view type 10 and its own device icon to the shared bound-device row in
 * BindDeviceProvider.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.zaldemex.beebird.R;

public class BindDeviceType10Provider extends BindDeviceProvider {
    @Override
    public int viewType() {
        return 10;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_device_type_10;
    }
}
