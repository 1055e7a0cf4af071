/*
 * Shows the talk group's member grid with two kinds of cell, a member cell and an add button. Each
 * row is handed to the provider whose viewType matches the value getViewType returns for that row.
 * Both providers receive the activity given here and forward clicks to it.
 */
package com.zaldemex.beebird.ui.dialogtalk.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkActivity;
import com.zaldemex.beebird.ui.dialogtalk.adapter.provider.AddMemberItemProvider;
import com.zaldemex.beebird.ui.dialogtalk.adapter.provider.MemberItemProvider;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogMemberAdapterMultipleEntity;

import java.util.List;

public class DialogTalkMembersAdapter extends MultipleItemRvAdapter<DialogMemberAdapterMultipleEntity, BaseViewHolder> {
    private DialogTalkActivity activity;

    public DialogTalkMembersAdapter(DialogTalkActivity activity, @Nullable List<DialogMemberAdapterMultipleEntity> data) {
        super(data);
        this.activity = activity;

        // This runs after the activity field is assigned because it registers the providers, and
        // registerItemProvider passes that field to them.
        finishInitialize();
    }

    @Override
    protected int getViewType(DialogMemberAdapterMultipleEntity entity) {
        // The value must equal a registered provider's viewType: 1101 for a member cell, 1102 for
        // the add button.
        return entity.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MemberItemProvider(activity));
        mProviderDelegate.registerProvider(new AddMemberItemProvider(activity));
    }

}
