package com.zaldemex.beebird.device.bleDevice.a308.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.A308ConfigFileDetailListItemBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.viewholder.DataBindingViewHolder;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

import java.util.List;

/**
 * The channels of one saved config file, bound by a308_config_file_detail_list_item.
 */
public class A308ConfigFileDetailAdapter extends BaseQuickAdapter<ConfigChannelEntity, DataBindingViewHolder<A308ConfigFileDetailListItemBinding>> {

    public A308ConfigFileDetailAdapter(List<ConfigChannelEntity> data) {
        super(R.layout.a308_config_file_detail_list_item, data);
    }

    @Override
    protected DataBindingViewHolder<A308ConfigFileDetailListItemBinding> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        A308ConfigFileDetailListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                mLayoutResId, parent, false);
        return new DataBindingViewHolder<>(binding);
    }

    @Override
    protected void convert(DataBindingViewHolder<A308ConfigFileDetailListItemBinding> helper, ConfigChannelEntity item) {
        helper.getBinding().setConfigChannel(item);
        helper.getBinding().executePendingBindings();
    }
}
