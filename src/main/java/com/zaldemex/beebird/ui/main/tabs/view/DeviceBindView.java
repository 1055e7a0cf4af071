package com.zaldemex.beebird.ui.main.tabs.view;

import com.clj.fastble.data.BleDevice;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.main.tabs.contact.DeviceListPresenter;

/**
 * View driven by DeviceListPresenter for scanning, connecting, binding and unbinding devices.
 * Errors arrive as string resource ids, not text.
 */
public interface DeviceBindView extends MvpView<DeviceListPresenter> {

    void showError(int msgRes);

    void showDeviceUnboundDialog();

    void refreshList();

    void stopScan();

    void startScan();

    void onScanFinished();

    void updateDevice(BindDeviceEntity deviceEntity);

    void connectDevice(BleDevice bleDevice, BindDeviceEntity device);

    void bindDevice(BleDevice bleDevice, BindDeviceEntity device);

    void unbindDevice(BindDeviceEntity device);

    void hideLoading2();

    void setConnectState(int connectState);
}
