/*
 * Shows the contacts tab's search results as a multi-layout list: each entity's type picks among
 * four providers for headers, bound devices, users and groups, all of which receive the fragment.
 * finishInitialize in the constructor builds the delegate and calls registerItemProvider.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.SearchBindDeviceProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.SearchGroupProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.SearchHeaderProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.SearchUserProvider;
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;

import java.util.List;

public class SearchResultAdapter extends MultipleItemRvAdapter<SearchResultAdapterMultipleEntity, BaseViewHolder> {
	
	private ContactFragment fragment;
	
	public SearchResultAdapter(ContactFragment fragment, @Nullable List<SearchResultAdapterMultipleEntity> data) {
		super(data);
		// Stored before finishInitialize because registration passes this fragment into each of
		// the four providers.
		this.fragment = fragment;
		// must finish initialization
		finishInitialize();
	}
	
	@Override
	protected int getViewType(SearchResultAdapterMultipleEntity entity) {
		// getType must return a value matching one provider's view type for the row to be drawn.
		return entity.getType();
	}
	
	/**
	 * use mProviderDelegate.registerProvider
	 */
	@Override
	public void registerItemProvider() {
		mProviderDelegate.registerProvider(new SearchHeaderProvider(fragment));
		mProviderDelegate.registerProvider(new SearchBindDeviceProvider(fragment));
		mProviderDelegate.registerProvider(new SearchUserProvider(fragment));
		mProviderDelegate.registerProvider(new SearchGroupProvider(fragment));
	}
}
