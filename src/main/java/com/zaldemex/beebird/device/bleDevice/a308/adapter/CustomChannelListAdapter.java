package com.zaldemex.beebird.device.bleDevice.a308.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.A308ChannelListItemBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.entity.ChannelListAdapterEntity;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.viewholder.DataBindingViewHolder;

import java.util.List;

/**
 * A308 custom channel list: name, receive frequency with tone, and the mark of the current
 * channel, all bound by a308_channel_list_item.
 */
public class CustomChannelListAdapter extends BaseQuickAdapter<ChannelListAdapterEntity, DataBindingViewHolder<A308ChannelListItemBinding>> {

    public CustomChannelListAdapter(List<ChannelListAdapterEntity> data) {
        super(R.layout.a308_channel_list_item, data);
    }

    @Override
    protected DataBindingViewHolder<A308ChannelListItemBinding> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        A308ChannelListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                mLayoutResId, parent, false);
        return new DataBindingViewHolder<>(binding);
    }

    @Override
    protected void convert(DataBindingViewHolder<A308ChannelListItemBinding> helper, ChannelListAdapterEntity item) {
        helper.getBinding().setEntity(item);
        helper.getBinding().executePendingBindings();
    }
}
