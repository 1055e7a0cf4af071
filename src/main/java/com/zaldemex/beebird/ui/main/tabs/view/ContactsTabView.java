/*
 * Declares what a view paired with ContactPresenter must offer on the contacts tab: its title
 * view, the contact and search-result adapters, an empty view, whether a search is running, and
 * tab selection by index.
 */
package com.zaldemex.beebird.ui.main.tabs.view;

import android.view.View;
import android.widget.TextView;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.main.tabs.adapter.ContactAdapter;
import com.zaldemex.beebird.ui.main.tabs.adapter.SearchResultAdapter;
import com.zaldemex.beebird.ui.main.tabs.contact.ContactPresenter;

public interface ContactsTabView extends MvpView<ContactPresenter> {

    TextView getTitleView();

    ContactAdapter getContactAdapter();

    SearchResultAdapter getSearchResultAdapter();

    View getEmptyView();

    boolean isSearching();

    void selectTab(int index);
}
