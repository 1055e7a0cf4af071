/*
 * Feeds member rows to a multi-type list. Each entity's getType picks the provider whose viewType
 * matches it. All five registered providers share the fragment, which they use for image loading
 * and click handling.
 */
package com.zaldemex.beebird.ui.talk.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.talk.TalkMembersFragment;
import com.zaldemex.beebird.ui.talk.adapter.provider.AddMemberProvider;
import com.zaldemex.beebird.ui.talk.adapter.provider.RemoveMemberProvider;
import com.zaldemex.beebird.ui.talk.adapter.provider.TalkMemberOfflineProvider;
import com.zaldemex.beebird.ui.talk.adapter.provider.TalkMemberProvider;
import com.zaldemex.beebird.ui.talk.adapter.provider.TalkMemberSelectedProvider;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;

import java.util.List;

public class TalkMembersAdapter extends MultipleItemRvAdapter<TalkMembersAdapterMultipleEntity, BaseViewHolder> {

    private TalkMembersFragment fragment;

    @Override
    protected int getViewType(TalkMembersAdapterMultipleEntity entity) {
        return entity.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TalkMemberProvider(this.fragment));
        mProviderDelegate.registerProvider(new TalkMemberSelectedProvider(this.fragment));
        mProviderDelegate.registerProvider(new TalkMemberOfflineProvider(this.fragment));
        mProviderDelegate.registerProvider(new AddMemberProvider(this.fragment));
        mProviderDelegate.registerProvider(new RemoveMemberProvider(this.fragment));
    }

    /**
     * super(data) runs before the fragment field is set. Provider registration reads
     * this.fragment, so it is deferred to finishInitialize, which runs last.
     */
    public TalkMembersAdapter(TalkMembersFragment fragment, @Nullable List<TalkMembersAdapterMultipleEntity> data) {
        super(data);
        this.fragment = fragment;
        finishInitialize();
    }
}
