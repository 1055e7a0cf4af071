package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceDetailGroupAdapter;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceGroupManagerDragAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceGroupListPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * Device group manager page driven by DeviceGroupListPresenter.
 */
public interface DeviceGroupManagerView extends MvpView<DeviceGroupListPresenter> {
    // Sorted: leaves manage mode
    void showEmptyGroupState();

    // Adapter of the manage (drag and check) list
    DeviceGroupManagerDragAdapter getDragAdapter();

    DeviceDetailGroupAdapter getGroupAdapter();

    // Left the checked groups
    void onDeleteSuccess();

    void onDeleteFailed();

    // Sorting failed
    void showErrorDialog();

    // At most nine groups can be checked
    void onSelectionLimitReached();

    // The group list was rebuilt
    void updateGroupViews();
}
