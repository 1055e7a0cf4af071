/*
 * Declares what MemberManagerPresenter needs from its screen: the full, filtered and
 * selected-member adapters, the selected-member RecyclerView and the empty-hint TextView, which it
 * updates directly. It also declares the success and failure callbacks for owner transfer, member
 * removal and group refresh, both for plain groups and for device groups.
 */
package com.zaldemex.beebird.ui.group.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.MemberManagerAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;
import com.zaldemex.beebird.ui.group.presenter.MemberManagerPresenter;

public interface MemberManagerView extends MvpView<MemberManagerPresenter> {
    // 显示已选择成员列表的RecyclerView
    RecyclerView getSelectedRecyclerView();

    // 显示刷新失败的界面
    void showRefreshError();

    // 移除成员成功
    void showRemoveMemberSuccess();

    // 显示群主更改
    void showOwnerChanged();

    // 移除群成员失败的提示
    void showRemoveMemberFailed();

    // 群组信息刷新完成
    void showGroupRefreshed();

    // 更换群主失败的提示
    void showOwnerChangeFailed();

    // 显示所有的候选人的列表
    MemberManagerAdapter getMemberAdapter();

    // 显示查询后的候选人的列表
    MemberManagerAdapter getFilteredAdapter();

    // 显示当前显示列表的空View
    TextView getEmptyHintView();

    // 更换设备群主成功提示
    void showDeviceOwnerChanged();

    // 获取已选择成员的适配器
    TopSelectAdapter getTopSelectAdapter();

    // 更改设备群主失败提示
    void showDeviceOwnerChangeFailed();
}
