package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

/**
 * Bound-device row for view type 8; only the icon differs from the base.
 */
public class BindDeviceType8Provider extends BindDeviceProvider {
    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int getIconRes() {
        return 2131230930;
    }
}
