package com.zaldemex.beebird.device.beebird.ui.view;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceBindPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * BeeBird binding page driven by DeviceBindPresenter.
 */
public interface ConnectView extends MvpView<DeviceBindPresenter> {
    // Monitoring found no bindable device in time
    void onBindTimeout();

    // The device refused the connection
    void showExitDialog();

    // The device is already bound (by me or by another user)
    void onBindFailed();

    // Connecting, writing or binding failed
    void onConnectFailed();

    // The BLE connection has started
    void showLoadingMessage();

    // Bound and the device is online
    void onBindSuccess(BindDeviceEntity bindDeviceEntity);

    // Bound but the device is offline: Wi-Fi setup follows
    void onWifiBindSuccess(BindDeviceEntity bindDeviceEntity, BleDevice bleDevice);
}
