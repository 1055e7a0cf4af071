package com.zaldemex.beebird.device.beebird.ui.view;

import com.zaldemex.beebird.device.beebird.ui.presenter.DeviceGroupDetailPresenter;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.GroupDetailMemberAdapter;

/**
 * Device group page driven by DeviceGroupDetailPresenter.
 */
public interface DeviceGroupDetailView extends MvpView<DeviceGroupDetailPresenter> {
    GroupDetailMemberAdapter getAdapter();

    // Renaming failed
    void showUpdatingProgress();

    // Deleting failed
    void showLoadError();

    // Server error 22
    void showErrorDialog();

    // Renamed
    void showGroupName(String name);

    // Deleted: the page closes
    void showGroupNotFound();

    void setSeeMoreVisible(boolean visible);

    // Members loaded
    void updateSelfAddButton();

    // I left the group
    void hideSelfAddButton();

    // Leaving failed
    void showJoinFailed();
}
