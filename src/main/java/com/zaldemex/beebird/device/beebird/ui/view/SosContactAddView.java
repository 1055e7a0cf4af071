package com.zaldemex.beebird.device.beebird.ui.view;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaldemex.beebird.device.beebird.ui.presenter.SosContactPresenter2;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.MemberAddAllFriendAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;

/**
 * Page adding SOS contacts, driven by SosContactPresenter2.
 */
public interface SosContactAddView extends MvpView<SosContactPresenter2> {
    RecyclerView getTopSelectList();

    // Adding failed
    void showToast();

    // Added: the page closes
    void confirmExit();

    TopSelectAdapter getTopSelectAdapter();

    MemberAddAllFriendAdapter getAllFriendAdapter();

    MemberAddAllFriendAdapter getSearchedAdapter();

    TextView getNoResultView();
}
