/*
 * Supplies the recent-groups list, receiving the presenter's list from RecentGroupFragment and
 * choosing between the last-item provider and the group provider by each item's type field. Both
 * providers get the fragment, and finishInitialize runs their registration from the constructor.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.main.tabs.RecentGroupFragment;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.RecentGroupLastItemProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.RecentGroupProvider;
import com.zaldemex.beebird.ui.main.tabs.entity.RecentGroupAdapterEntity;

import java.util.List;

public class RecentGroupAdapter extends MultipleItemRvAdapter<RecentGroupAdapterEntity, BaseViewHolder> {

    private RecentGroupFragment fragment;

    public RecentGroupAdapter(RecentGroupFragment fragment,  List data) {
        super(data);
        // Assigned before finishInitialize so that the providers created during registration
        // receive the fragment rather than null.
        this.fragment = fragment;
        // must finish initialization
        finishInitialize();
    }

    /**
     * 此方法用于多布局模块设置
     *
     * @return 返回决定布局样式
     */
    @Override
    protected int getViewType(RecentGroupAdapterEntity item) {
        // The type field must match the view type of one of the two registered providers.
        return item.type;
    }

    /**
     * use mProviderDelegate.registerProvider
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new RecentGroupLastItemProvider(fragment));
        mProviderDelegate.registerProvider(new RecentGroupProvider(fragment));
    }
}
