/*
 * Defines what a group member screen offers its MemberListPresenter: the group entity, its name
 * and notice, member refreshes and the members adapter.
 */
package com.zaldemex.beebird.ui.talk.view;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.talk.adapter.TalkMembersAdapter;
import com.zaldemex.beebird.ui.talk.presenter.MemberListPresenter;
import com.zaldemex.talkie.DB.entity.GroupEntity;

public interface TalkMembersView extends MvpView<MemberListPresenter> {
    void finishEditing();
    /**
     * Refreshes a block of count members beginning at position start.
     */
    void updateRange(int start, int count);

    void setGroup(GroupEntity group);

    void refreshMembers();

    TalkMembersAdapter getMembersAdapter();

    void setGroupName(String name);

    void setGroupNotice(String notice);
}
