package com.zaldemex.beebird.ui.group.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.MemberAddAllFriendAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;
import com.zaldemex.beebird.ui.group.presenter.CreateGroupPresenter;
import com.zaldemex.talkie.DB.entity.GroupEntity;

/**
 * View driven by CreateGroupPresenter. openGroupTalk receives the group just created, or the
 * existing two-member group that already holds the one selected user. Friend and search lists
 * each have their own adapter.
 */
public interface MemberAddView extends MvpView<CreateGroupPresenter> {
    // 好友已添加到群组
    void onFriendsAdded();

    // 成员已添加到设备的群组
    void onDeviceMembersAdded();

    // 显示添加到设备群组失败
    void showAddToDeviceGroupFailed();

    // 显示设备群组创建成功
    void showDeviceGroupCreated();

    // 显示添加失败
    void showAddFailed();

    // 当前显示列表的空View（就是显示无内容的情况的View）
    TextView getEmptyHintView();

    // 打开群组的对讲界面
    void openGroupTalk(GroupEntity entity);

    // 获取列表的RecyclerView
    RecyclerView getRecyclerView();

    // 显示错误对话框
    void showErrorDialog();

    // 获取顶部选中的适配器
    TopSelectAdapter getTopSelectAdapter();

    // 用对话框显示消息
    void showMessageDialog(String message);

    // 显示创建失败
    void showCreateFailed();

    // 好友列表显示的适配器
    MemberAddAllFriendAdapter getFriendAdapter();

    // 搜索结果显示的适配器
    MemberAddAllFriendAdapter getSearchAdapter();

    // 显示设备群组创建失败
    void showDeviceGroupCreateFailed();
}
