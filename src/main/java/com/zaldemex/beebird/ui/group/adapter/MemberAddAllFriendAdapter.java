/*
 * Shows headers, bound devices and users in one list, each drawn by its own provider. The entity's
 * public type field picks which provider draws it. The checkable flag is set once at construction
 * and handed to both the device provider and the user provider.
 */
package com.zaldemex.beebird.ui.group.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.adapter.provider.BindDeviceCheckableProvider;
import com.zaldemex.beebird.ui.group.adapter.provider.TextHeaderProvider;
import com.zaldemex.beebird.ui.group.adapter.provider.UserCheckableProvider;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;

import java.util.List;

/**
 * 所有关注成员添加到群的adapter
 *
 */
public class MemberAddAllFriendAdapter<T extends BaseFragment> extends MultipleItemRvAdapter<CheckableAdapterEntity, BaseViewHolder> {

    private T fragment;
    /**
     * Fixed for the adapter's lifetime, because the providers copy it when they are registered.
     */
    private boolean checkable;

    public MemberAddAllFriendAdapter(T fragment, @Nullable List<CheckableAdapterEntity> data) {
        // The two-argument form builds a non-checkable list by passing false.
        this(fragment, false, data);
    }

    public MemberAddAllFriendAdapter(T fragment, boolean checkable, @Nullable List<CheckableAdapterEntity> data) {
        super(data);
        this.fragment = fragment;
        this.checkable = checkable;
        // Runs registerItemProvider, so fragment and checkable have to be set before this call.
        finishInitialize();
    }

    @Override
    protected int getViewType(CheckableAdapterEntity entity) {
        return entity.type;
    }

    @Override
    public void registerItemProvider() {
        // The header provider takes neither the fragment nor the checkable flag.
        mProviderDelegate.registerProvider(new TextHeaderProvider());
        mProviderDelegate.registerProvider(new BindDeviceCheckableProvider<T>(fragment, checkable));
        mProviderDelegate.registerProvider(new UserCheckableProvider<T>(fragment, checkable));
    }
}
