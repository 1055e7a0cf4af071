/*
 * Binds a talk group's messages through per-type providers: each entity's getType selects the
 * audio or event provider whose viewType matches. Rows are read straight from the list passed to
 * the constructor, so whoever owns that list changes what is shown.
 */
package com.zaldemex.beebird.ui.talk.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.talk.TalkMessagesFragment;
import com.zaldemex.beebird.ui.talk.adapter.provider.AudioMessageProvider;
import com.zaldemex.beebird.ui.talk.adapter.provider.TalkMessageAudioProvider;
import com.zaldemex.beebird.ui.talk.adapter.provider.TalkMessageEventProvider;
import com.zaldemex.beebird.ui.talk.entity.TalkMessagesAdapterMultipleEntity;

import java.util.List;

public class TalkMessagesAdapter extends MultipleItemRvAdapter<TalkMessagesAdapterMultipleEntity, BaseViewHolder> {
    private TalkMessagesFragment fragment;

    @Override
    protected int getViewType(TalkMessagesAdapterMultipleEntity entity) {
        return entity.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TalkMessageAudioProvider(this.fragment));
        mProviderDelegate.registerProvider(new AudioMessageProvider(this.fragment));
        mProviderDelegate.registerProvider(new TalkMessageEventProvider(this.fragment));
    }

    /**
     * finishInitialize comes last because provider registration reads this.fragment, which is
     * still null while super(data) runs.
     */
    public TalkMessagesAdapter(TalkMessagesFragment fragment, @Nullable List<TalkMessagesAdapterMultipleEntity> data) {
        super(data);
        this.fragment = fragment;
        finishInitialize();
    }
}
