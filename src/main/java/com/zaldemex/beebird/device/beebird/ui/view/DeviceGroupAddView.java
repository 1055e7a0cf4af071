package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceGroupAddAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.AddDeviceToGroupsPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * Page adding a device to some of my groups, driven by AddDeviceToGroupsPresenter.
 */
public interface DeviceGroupAddView extends MvpView<AddDeviceToGroupsPresenter> {
    DeviceGroupAddAdapter getAdapter();

    // Adding failed
    void showErrorMessage();

    // Server error 22
    void showErrorDialog();

    // At most nine groups can be checked
    void showRetryDialog();

    // Server error 23, with the server message
    void showMessageDialog(String message);

    // Groups added
    void showExitMessage();
}
