/*
 * Draws the member section of the group detail screen as a multi-type list. Each entity reports
 * its own type, and the provider delegate uses that type to pick one of three registered
 * providers: a member row, a divider or a footer. Each provider gets the hosting fragment.
 */
package com.zaldemex.beebird.ui.group.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.group.adapter.provider.GroupDetailDividerProvider;
import com.zaldemex.beebird.ui.group.adapter.provider.GroupDetailFooterProvider;
import com.zaldemex.beebird.ui.group.adapter.provider.GroupMemberProvider;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;

import java.util.List;

/**
 * 群详情，成员列表适配器
 */
public class GroupDetailMemberAdapter extends MultipleItemRvAdapter<GroupDetailAdapterMultipleEntity, BaseViewHolder> {

    /**
     * Passed to each provider when it is created in registerItemProvider.
     */
    private Fragment fragment;

    public GroupDetailMemberAdapter(Fragment fragment, @Nullable List<GroupDetailAdapterMultipleEntity> data) {
        super(data);
        this.fragment = fragment;
        // Must come after the fragment is assigned, because finishInitialize triggers
        // registerItemProvider, which passes the fragment to the providers.
        finishInitialize();
    }

    @Override
    protected int getViewType(GroupDetailAdapterMultipleEntity entity) {
        // The type must equal the view type of one of the three providers, or the delegate has no
        // provider to draw the row.
        return entity.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new GroupMemberProvider(fragment));
        mProviderDelegate.registerProvider(new GroupDetailDividerProvider(fragment));
        mProviderDelegate.registerProvider(new GroupDetailFooterProvider(fragment));
    }
}
