package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceShareContactAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.ShareContactPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * Device share records page driven by ShareContactPresenter.
 */
public interface DeviceShareContactView extends MvpView<ShareContactPresenter> {
    void onDeleteFailed();

    void onDeleteSucceeded();

    // Records loaded
    void updateSelectAllVisibility();

    DeviceShareContactAdapter getEditAdapter();

    DeviceShareContactAdapter getContactAdapter();
}
