package com.zaldemex.beebird.ui.group.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.MemberAddAllFriendAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;
import com.zaldemex.beebird.ui.group.presenter.CreateGroupPresenter;
import com.zaldemex.talkie.DB.entity.GroupEntity;

/**
 * View driven by CreateGroupPresenter. showGroupInfo receives the group being created or invited
 * to. Friend and search lists each have their own adapter.
 */
public interface MemberAddView extends MvpView<CreateGroupPresenter> {
    // 显示好友列表
    void showFriendList();

    // 显示好友列表为空
    void showFriendEmpty();

    // 显示搜索列表
    void showSearchResult();

    // 显示添加成功
    void showAddSuccess();

    // 显示添加失败
    void showAddFailed();

    // 当前显示列表的空View（就是显示无内容的情况的View）
    TextView getEmptyHintView();

    // 显示用于创建或邀请的群信息
    void showGroupInfo(GroupEntity entity);

    // 获取列表的RecyclerView
    RecyclerView getRecyclerView();

    // 隐藏键盘
    void hideKeyboard();

    // 获取顶部选中的适配器
    TopSelectAdapter getTopSelectAdapter();

    // 显示搜索关键字
    void showSearchKeyword(String keyword);

    // 显示成员已超过数量
    void showSelectLimit();

    // 好友列表显示的适配器
    MemberAddAllFriendAdapter getFriendAdapter();

    // 搜索结果显示的适配器
    MemberAddAllFriendAdapter getSearchAdapter();

    // 显示邀请结果
    void showInviteResult();
}
