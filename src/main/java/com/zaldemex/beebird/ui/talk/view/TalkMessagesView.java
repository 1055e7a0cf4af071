/*
 * Defines what a group message screen offers its GroupTalkPresenter: the messages adapter, the
 * RecyclerView, refreshing, scrolling to the newest message and an empty state.
 */
package com.zaldemex.beebird.ui.talk.view;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.talk.adapter.TalkMessagesAdapter;
import com.zaldemex.beebird.ui.talk.presenter.GroupTalkPresenter;

public interface TalkMessagesView extends MvpView<GroupTalkPresenter> {
    TalkMessagesAdapter getMessagesAdapter();

    void scrollToLatest();

    RecyclerView getRecyclerView();

    void refreshMessages();

    void showEmptyView();
}
