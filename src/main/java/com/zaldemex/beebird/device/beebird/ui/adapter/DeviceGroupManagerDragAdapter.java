package com.zaldemex.beebird.device.beebird.ui.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.device.beebird.ui.DeviceGroupManagerFragment;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceGroupAdapterEntity;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;

import java.util.List;

/**
 * Unlike the other group adapters, the row separators here do not depend on position: the same
 * view is always shown and the other always hidden.
 */
public class DeviceGroupManagerDragAdapter extends BaseItemDraggableAdapter<DeviceGroupAdapterEntity, BaseViewHolder> {

    private AvatarLoader imageAdapter;

    public DeviceGroupManagerDragAdapter(DeviceGroupManagerFragment listener, int layoutResId, List data) {
        super(layoutResId, data);
        imageAdapter = new AvatarLoader(listener);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceGroupAdapterEntity item) {
        holder.setGone(2131296806, true);
        holder.setGone(2131296805, false);

        // Type 2 rows use INVISIBLE rather than GONE, so the hidden views still take up space.
        if (item.getGroupData().getGroupType() == 2) {
            holder.setVisible(2131296717, false);
            holder.setVisible(R.id.back_iv, false);
            holder.setVisible(2131296554, false);
        } else {
            holder.setGone(2131296717, true);
            holder.setGone(R.id.back_iv, false);
            holder.setGone(2131296554, true);
            holder.getView(2131296717).setEnabled(true);
            holder.getView(2131296717).setSelected(item.isCheck());
        }

        // getGroupData() is not null-checked here and must be set for every item.
        holder.setText(2131297323, item.getGroupData().getDisplayGroupName());
        holder.setText(2131297262, UIUtils.getString(2131755936, (item.getGroupData().getMemberInfos().size())));
        NineGridImageView nineGirdImageView = holder.getView(2131296946);
        nineGirdImageView.setAdapter(imageAdapter);
        nineGirdImageView.setImagesData(item.getGroupAvatarArr());

    }
}
