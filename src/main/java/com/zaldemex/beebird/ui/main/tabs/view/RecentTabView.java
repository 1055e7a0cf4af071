/*
 * Defines the view side paired with RecentGroupPresenter: it exposes the recent-group adapter,
 * header view and RecyclerView, and takes requests to refresh the list or show an empty state.
 */
package com.zaldemex.beebird.ui.main.tabs.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.main.tabs.adapter.RecentGroupAdapter;
import com.zaldemex.beebird.ui.main.tabs.contact.RecentGroupPresenter;

public interface RecentTabView extends MvpView<RecentGroupPresenter> {
    RecentGroupAdapter getRecentAdapter();

    View getHeaderView();

    RecyclerView getRecyclerView();

    void refreshRecent();

    void showEmptyState();
}
