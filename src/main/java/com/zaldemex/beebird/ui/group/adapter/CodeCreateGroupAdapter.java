/*
 * Builds a multi-type list for the code-created group screen. getViewType hands each entity's own
 * type to the provider delegate, and the delegate routes the row to the one registered provider
 * for that type: either the member provider or the loading-row provider.
 */
package com.zaldemex.beebird.ui.group.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.group.CodeCreateGroupActivity;
import com.zaldemex.beebird.ui.group.adapter.provider.CodeCreateGroupMemberProvider;
import com.zaldemex.beebird.ui.group.adapter.provider.LoadingItemProvider;
import com.zaldemex.beebird.ui.group.entity.CodeCreateGroupAdapterMultipleEntity;

import java.util.List;

public class CodeCreateGroupAdapter extends MultipleItemRvAdapter<CodeCreateGroupAdapterMultipleEntity, BaseViewHolder> {

    private CodeCreateGroupActivity activity;

    public CodeCreateGroupAdapter(CodeCreateGroupActivity activity, @Nullable List<CodeCreateGroupAdapterMultipleEntity> data) {
        super(data);
        this.activity = activity;
        // finishInitialize calls registerItemProvider, and that method reads activity, so activity
        // must be assigned first.
        finishInitialize();
    }

    @Override
    protected int getViewType(CodeCreateGroupAdapterMultipleEntity entity) {
        // The value returned here must match the view type of one of the providers registered
        // below.
        return entity.getType();
    }

    @Override
    public void registerItemProvider() {
        // Both providers get the activity through their constructors.
        mProviderDelegate.registerProvider(new CodeCreateGroupMemberProvider(activity));
        mProviderDelegate.registerProvider(new LoadingItemProvider(activity));
    }
}
