package com.zaldemex.beebird.ui.main.tabs.view;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.main.tabs.contact.DeviceListPresenter;

/**
 * View driven by DeviceListPresenter for listing devices and connecting to them. Load results
 * arrive as the device type code that was loaded.
 */
public interface DeviceBindView extends MvpView<DeviceListPresenter> {

    void onDevicesLoaded(int deviceType);

    void showDeviceUnboundDialog();

    void askToEnableBluetooth();

    void restartReloadTimer();

    void showDeviceOperations();

    void notifyDevicesChanged();

    void showConnectionRefused(BindDeviceEntity deviceEntity);

    void openDeviceDetail(BleDevice bleDevice, BindDeviceEntity device);

    void showBoundThenAddWifi(BleDevice bleDevice, BindDeviceEntity device);

    void openDeviceSettings(BindDeviceEntity device);

    void showScanLoading();

    void onDevicesLoadFailed(int deviceType);
}
