package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceWifiAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.LocalWifiPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * Device saved Wi-Fi list page driven by LocalWifiPresenter.
 */
public interface DeviceWifiView extends MvpView<LocalWifiPresenter> {
    DeviceWifiAdapter getAdapter();

    // The list changed
    void updateListVisibility();

    void onDeleteSuccess();

    void updateDeleteTextColor(int selectedCount);

    void onDeleteFailed();
}
