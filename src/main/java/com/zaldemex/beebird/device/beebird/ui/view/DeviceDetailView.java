package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceDetailGroupAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.GroupListPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * BeeBird device page driven by GroupListPresenter.
 */
public interface DeviceDetailView extends MvpView<GroupListPresenter> {
    DeviceDetailGroupAdapter getAdapter();

    // The device group list was rebuilt
    void refreshGroupCount();
}
