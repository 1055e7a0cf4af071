/*
 * Declares the callbacks that GroupDetailPresenter drives on a group detail screen: showing the
 * group, its name, owner, notice and mute state, opening the dialogs for quitting, leaving,
 * dissolving and clearing history, and opening the member, invite, transfer, remove and add pages.
 * It also exposes the member adapter.
 */
package com.zaldemex.beebird.ui.group.view;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.GroupDetailMemberAdapter;
import com.zaldemex.beebird.ui.group.presenter.GroupDetailPresenter;
import com.zaldemex.talkie.DB.entity.GroupEntity;

public interface GroupDetailView extends MvpView<GroupDetailPresenter> {
    // 跳转到成员列表
    void showMemberList();

    // 显示空成员列表
    void showMemberEmpty();

    // 显示群名称修改界面
    void showNameEditor();

    // 展示群信息
    void showGroupDetail(GroupEntity entity);

    // 显示群名称
    void showGroupName(String nameId);

    // 设置是否免打扰文字显示
    void setMuteState(boolean textId);

    // 显示退群确认框
    void showQuitDialog();

    // 设置群主昵称
    void showGroupOwner(GroupEntity groupEntity);

    // 显示群公告
    void showGroupNotice(String noticeId);

    // 显示对话框
    void showDissolveDialog();

    // 显示邀请界面
    void showInviteMembers();

    // 显示转移群主界面
    void showTransferOwner();

    // 显示消息记录清除操作
    void showClearHistory();

    void showMemberRemovePage();

    void showLeaveDialog();

    void showMemberAddPage();

    GroupDetailMemberAdapter getMemberAdapter();
}
