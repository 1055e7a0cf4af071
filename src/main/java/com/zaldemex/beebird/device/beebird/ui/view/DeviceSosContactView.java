package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceSosContactAdapter;
import com.zaldemex.beebird.device.beebird.ui.presenter.SosContactPresenter;
import com.zaldemex.beebird.ui.base.MvpView;

/**
 * Device SOS contacts page driven by SosContactPresenter.
 */
public interface DeviceSosContactView extends MvpView<SosContactPresenter> {
    // Contacts loaded
    void updateEditButton();

    void onDeleteFailed();

    // Deleted
    void resetAfterDelete();

    DeviceSosContactAdapter getEditSosContactAdapter();

    DeviceSosContactAdapter getSosContactAdapter();
}
