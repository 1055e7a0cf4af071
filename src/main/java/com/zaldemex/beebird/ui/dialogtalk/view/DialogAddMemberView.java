/*
 * Contract for the add-member dialog screen, typed to MemberManagerPresenter. The presenter pushes
 * results through showMembers and refreshMembers, and reaches the count label, the list and three
 * adapters (members, friends, top selection) directly through the getters.
 */
package com.zaldemex.beebird.ui.dialogtalk.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.dialogtalk.adapter.DialogAddMemberAdapter;
import com.zaldemex.beebird.ui.dialogtalk.adapter.DialogAddTopSelectAdapter;
import com.zaldemex.beebird.ui.group.presenter.MemberManagerPresenter;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

import java.util.ArrayList;

public interface DialogAddMemberView extends MvpView<MemberManagerPresenter> {

    void showMembers(int selectCount, ArrayList<GroupMemberEntity> selectMembers, String createUserName);

    void refreshMembers();

    TextView getCountView();

    RecyclerView getRecyclerView();

    DialogAddMemberAdapter getMemberAdapter();

    DialogAddMemberAdapter getFriendAdapter();

    DialogAddTopSelectAdapter getTopSelectAdapter();
}
