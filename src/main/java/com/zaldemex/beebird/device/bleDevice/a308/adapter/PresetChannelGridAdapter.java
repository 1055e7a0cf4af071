package com.zaldemex.beebird.device.bleDevice.a308.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.A308PresetChannelGridItemBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.entity.ChannelListAdapterEntity;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.viewholder.DataBindingViewHolder;

import java.util.List;

/**
 * Grid of the A308 preset channels: each cell shows the channel number and is selected when it
 * is the current channel.
 */
public class PresetChannelGridAdapter extends BaseQuickAdapter<ChannelListAdapterEntity, DataBindingViewHolder<A308PresetChannelGridItemBinding>> {

    public PresetChannelGridAdapter(List<ChannelListAdapterEntity> data) {
        super(R.layout.a308_preset_channel_grid_item, data);
    }

    @Override
    protected DataBindingViewHolder<A308PresetChannelGridItemBinding> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        A308PresetChannelGridItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                mLayoutResId, parent, false);
        return new DataBindingViewHolder<>(binding);
    }

    @Override
    protected void convert(DataBindingViewHolder<A308PresetChannelGridItemBinding> helper, ChannelListAdapterEntity item) {
        helper.getBinding().itemText.setText(item.getChannel() != null ? item.getChannel().getDisplaySeq() : "");
        helper.getBinding().itemText.setSelected(item.isCheck());
    }
}
