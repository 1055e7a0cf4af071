/*
 * Lists bound devices, choosing a row layout from each entity's device type among four registered
 * providers; unlike the other adapters here, its providers take no fragment. finishInitialize in
 * the constructor builds the provider delegate and triggers the registration.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.BindDeviceListProvider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.BindDeviceType10Provider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.BindDeviceType12Provider;
import com.zaldemex.beebird.ui.main.tabs.adapter.provider.BindDeviceType8Provider;

import java.util.List;

public class DevicesAdapter extends MultipleItemRvAdapter<BindDeviceEntity, BaseViewHolder> {

    public DevicesAdapter(@Nullable List<BindDeviceEntity> data) {
        super(data);
        // must finish initialization
        finishInitialize();
    }

    /**
     * 此方法用于多布局模块设置
     *
     * @param entity BindDeviceEntity
     * @return 返回决定布局样式
     */
    @Override
    protected int getViewType(BindDeviceEntity entity) {
        // The device type doubles as the view type, so each value shown in the list must match one
        // provider's view type.
        return entity.getDeviceType();
    }

    /**
     * use mProviderDelegate.registerProvider
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new BindDeviceListProvider());
        mProviderDelegate.registerProvider(new BindDeviceType8Provider());
        mProviderDelegate.registerProvider(new BindDeviceType10Provider());
        mProviderDelegate.registerProvider(new BindDeviceType12Provider());
    }
}
