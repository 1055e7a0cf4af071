/*
 * A draggable list of device groups for the group-manager screen, with drag support inherited from
 * BaseItemDraggableAdapter. Every row shows the short divider. Groups of type 2 hide their check,
 * back and drag controls, while others show the check box and drag handle. Name, member count and
 * nine-grid avatar are filled the same way for every row, using one AvatarLoader built from the
 * fragment.
 */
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

public class DeviceGroupManagerDragAdapter extends BaseItemDraggableAdapter<DeviceGroupAdapterEntity, BaseViewHolder> {

    private AvatarLoader imageAdapter;

    public DeviceGroupManagerDragAdapter(DeviceGroupManagerFragment listener, int layoutResId, List data) {
        super(layoutResId, data);
        imageAdapter = new AvatarLoader(listener);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceGroupAdapterEntity item) {
        // There is no last-row test here: each row shows the short line and hides the long one.
        holder.setGone(R.id.line_bottom_short, true);
        holder.setGone(R.id.line_bottom_long, false);

        // Type 2 rows use setVisible(false), which leaves the controls invisible but still taking
        // space. The setGone(true) calls in the other branch make those views visible.
        if (item.getGroupData().getGroupType() == 2) {
            holder.setVisible(R.id.iv_check, false);
            holder.setVisible(R.id.back_iv, false);
            holder.setVisible(R.id.drag_iv, false);
        } else {
            holder.setGone(R.id.iv_check, true);
            holder.setGone(R.id.back_iv, false);
            holder.setGone(R.id.drag_iv, true);
            holder.getView(R.id.iv_check).setEnabled(true);
            // The selected state follows item.isCheck() on every bind, so recycled rows don't keep
            // stale checks.
            holder.getView(R.id.iv_check).setSelected(item.isCheck());
        }

        holder.setText(R.id.tv_name, item.getGroupData().getDisplayGroupName());
        holder.setText(R.id.tv_count, UIUtils.getString(R.string.s_member_count, (item.getGroupData().getMemberInfos().size())));
        NineGridImageView nineGirdImageView = holder.getView(R.id.ngiv_group_avatar);
        nineGirdImageView.setAdapter(imageAdapter);
        nineGirdImageView.setImagesData(item.getGroupAvatarArr());

    }
}
