package com.zaldemex.beebird.device.beebird.ui.view;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaldemex.beebird.device.beebird.ui.presenter.ShareContactPresenter2;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.group.adapter.MemberAddAllFriendAdapter;
import com.zaldemex.beebird.ui.group.adapter.TopSelectAdapter;

/**
 * Page sharing a device with friends, driven by ShareContactPresenter2.
 */
public interface ShareContactAddView extends MvpView<ShareContactPresenter2> {
    // The share was refused by the server
    void showErrorDialog();

    void showToast(String message);

    RecyclerView getTopSelectRecyclerView();

    TopSelectAdapter getTopSelectAdapter();

    MemberAddAllFriendAdapter getAllFriendAdapter();

    TextView getEmptySearchTextView();

    MemberAddAllFriendAdapter getSearchedAdapter();

    // Shared: the page closes
    void confirmExit();
}
