/*
 * Backs the contacts tab as a multi-layout list: each entity's type field picks its row layout,
 * and three providers, each given the fragment, render the header, bound-device and user rows.
 * finishInitialize builds the provider delegate and calls registerItemProvider, which ties the two
 * methods together.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.ContactBindDeviceProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.ContactHeaderProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.ContactUserProvider;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;

import java.util.List;

public class ContactAdapter extends MultipleItemRvAdapter<ContactAdapterMultipleEntity, BaseViewHolder> {
	
	private ContactFragment fragment;
	
	public ContactAdapter(ContactFragment fragment, @Nullable List<ContactAdapterMultipleEntity> data) {
		super(data);
		// The fragment must be stored before finishInitialize runs, since registerItemProvider
		// hands it to every provider and would otherwise pass null.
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
	protected int getViewType(ContactAdapterMultipleEntity data) {
		// This value has to equal the view type of one of the registered providers for the row to
		// be drawn.
		return data.type;
	}
	
	/**
	 * use mProviderDelegate.registerProvider
	 */
	@Override
	public void registerItemProvider() {
		mProviderDelegate.registerProvider(new ContactHeaderProvider(fragment));
		mProviderDelegate.registerProvider(new ContactBindDeviceProvider(fragment));
		mProviderDelegate.registerProvider(new ContactUserProvider(fragment));
	}
}
