/*
 * Draws one Wi-Fi row per DeviceLocalWifiAdapterEntity in a BaseQuickAdapter list. The row shows
 * the network name, and in edit mode also a remove icon whose selected state follows the entity's
 * check flag.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceLocalWifiAdapterEntity;

import java.util.List;

public class DeviceWifiAdapter extends BaseQuickAdapter<DeviceLocalWifiAdapterEntity, BaseViewHolder> {

    public DeviceWifiAdapter(int layoutResId, List<DeviceLocalWifiAdapterEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceLocalWifiAdapterEntity entity) {
        // The visibility set in the branch below is what the row ends up with: the icon is visible
        // with its selected state when isToEdit is true and gone otherwise.
        baseViewHolder.setGone(R.id.iv_remove, entity.isToEdit());
        ImageView ivRemove = baseViewHolder.getView(R.id.iv_remove);
        if (entity.isToEdit()) {
            ivRemove.setVisibility(View.VISIBLE);
            ivRemove.setSelected(entity.isCheck());
        } else {
            ivRemove.setVisibility(View.GONE);
        }
        // getData() is dereferenced with no null check, so each entity needs a WifiInfoEntity.
        baseViewHolder.setText(R.id.tv_name, entity.getData().getName());
    }
}
