/*
 * Declares the callbacks that CodeCreateGroupPresenter drives on a group-creation screen: the
 * created group, its info, its QR image and code text, an expired code, the code adapter, and
 * hiding progress.
 */
package com.zaldemex.beebird.ui.group.view;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.CodeCreateGroupAdapter;
import com.zaldemex.beebird.ui.group.presenter.CodeCreateGroupPresenter;
import com.zaldemex.talkie.DB.entity.GroupEntity;

public interface CodeCreateGroupView extends MvpView<CodeCreateGroupPresenter> {
    // 显示群组创建成功
    void showGroupCreated();

    // 显示群信息
    void showGroupInfo(GroupEntity entity);

    // 显示群二维码
    void showGroupCode(GroupEntity entity);

    // 显示群码
    void showCodeText(String codeText);

    // 显示二维码已经过期
    void showCodeExpired();

    // 获取群码适配器
    CodeCreateGroupAdapter getCodeAdapter();

    // 隐藏加载框
    void hideProgress();
}
