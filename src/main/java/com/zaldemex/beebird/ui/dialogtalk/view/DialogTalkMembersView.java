/*
 * View contract for the dialog members screen, typed to DialogMemberPresenter. It lets the
 * presenter change list items by position, set the count, name and select-all state, show toasts,
 * and close the page or react to a dialog timeout.
 */
package com.zaldemex.beebird.ui.dialogtalk.view;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.dialogtalk.adapter.DialogTalkMembersAdapter;
import com.zaldemex.beebird.ui.dialogtalk.presenter.DialogMemberPresenter;

public interface DialogTalkMembersView extends MvpView<DialogMemberPresenter> {

    void setSelectAllChecked(boolean checked);

    void showToast(int resId);

    DialogTalkMembersAdapter getMembersAdapter();

    void setMemberCount(int count);

    void updateItem(int position, int status);

    void showName(String name);

    void removeMember(int position);

    void refreshView();

    void onDialogTimeout();

    void finishPage();

    void notifyItemRangeChanged(int member, int i);
}
