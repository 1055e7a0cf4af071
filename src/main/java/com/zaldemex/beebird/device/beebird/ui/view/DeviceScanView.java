package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceScanPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * BeeBird scan page driven by DeviceScanPresenter.
 */
public interface DeviceScanView extends MvpView<DeviceScanPresenter> {
    void updateScanCount(int count);

    void openConnectPage();

    // No device found when the scan timed out
    void showScanFailedDialog();

    // Scanning stopped
    void stopRippleAnimation();
}
