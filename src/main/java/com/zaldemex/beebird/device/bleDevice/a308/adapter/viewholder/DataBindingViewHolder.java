/*
 * Ties a data binding to a list view holder whose item view is the binding's root, keeping the
 * binding so its variables can be set later.
 */
package com.zaldemex.beebird.device.bleDevice.a308.adapter.viewholder;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

public class DataBindingViewHolder<T extends ViewDataBinding> extends BaseViewHolder {
    private T binding;

    public DataBindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
